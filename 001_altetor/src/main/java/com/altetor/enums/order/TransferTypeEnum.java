/*
 * Fund transfer types: recharge, transfer to merchant, platform expense, withdrawal, exchange, and
 * the DCPAY agent fee split. Code 5 is the exchange itself, while 51 and 52 are its two
 * directions, source to target and target to source. getDesc depends on getEnum.
 */
package com.altetor.enums.order;

public enum TransferTypeEnum {

    RECHARGE_MERCHANT(1,"充值商户"),

    TRANSFER_MERCHANT(2,"划账商户"),

    TRANSFER_EXPENSE(3,"划账平台费用"),

    MERCHANT_WITHDRAW(4,"商户提币"),

    MERCHANT_EXCHANGE(5,"商户闪兑"),

    MERCHANT_EXCHANGE_SOURCETOTARGET(51,"商户闪兑给目标账户"),

    MERCHANT_EXCHANGE_TARGETTOSOURCE(52,"商户闪兑给来源账户"),

    DCPAY_AGENT(61,"金钻代理费分账");

    private int code;

    private String desc;

    TransferTypeEnum(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Falls back to the number as text when getEnum returns null, so 6 returns "6".
     */
    public static String getDesc(int code) {
        TransferTypeEnum c = getEnum(code);
        if (null == c) {
            return code + "";
        }
        return c.desc;
    }


    /**
     * Matches exact codes only, so 5 returns MERCHANT_EXCHANGE and never one of its 51 or 52 legs.
     * Unknown codes return null.
     */
    public static TransferTypeEnum getEnum(int type){
        for (TransferTypeEnum c:values()) {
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
