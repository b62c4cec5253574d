/*
 * Joins any number of strings in order, where a null part appends the text "null", and treats null
 * and zero-length strings alike as empty.
 */
package com.altetor.coinlib.util.string;

public class StringUtil {

    public static String appendArgs(String... args) {
        StringBuilder builder = new StringBuilder();
        for (String arg : args) {
            builder.append(arg);
        }
        return builder.toString();
    }

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
