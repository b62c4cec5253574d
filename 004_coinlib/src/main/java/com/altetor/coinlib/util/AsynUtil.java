/*
 * Static helpers append to or read the size of a caller's list while holding one class-wide lock,
 * so calls made through them never interleave.
 */
package com.altetor.coinlib.util;

import java.util.List;

public class AsynUtil {

    public synchronized static void setFlag(List<Integer> flag) {
        flag.add(1);
    }

    public synchronized static <T> void addList(List<T> list, T tran) {
        list.add(tran);
    }

    public synchronized static int getFlagSize(List<Integer> flag) {
        return flag.size();
    }

}
