/*
 * Manual actions on a workflow node, numbered 1 to 3: retry, skip, and abandon the normal flow.
 */
package com.altetor.enums.order;

public enum ExecuteTypeEnum {

    RETRY(1,"节点重试"),

    SKIP(2,"节点跳过"),

    ABANDON(3,"放弃正常流程");

    private int code;

    private String desc;

    ExecuteTypeEnum(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Delegates to getEnum. When that finds nothing, for example type 4, the number itself is
     * returned as the text "4".
     */
    public static String getDesc(int type) {
        ExecuteTypeEnum c = getEnum(type);
        if (null == c) {
            return type + "";
        }
        return c.desc;
    }


    /**
     * Linear scan by code. Any code outside 1 to 3 returns null rather than throwing.
     */
    public static ExecuteTypeEnum getEnum(int type){
        for (ExecuteTypeEnum c:values()) {
            if(c.getCode()==type){
                return c;
            }
        }
        return null;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
