/*
 * Merchant-account roles of the platform, each pairing a Chinese label with a type number from 1
 * to 6. The roles are receive, remit, expense (profit), exchange, and the two DCPAY merchants.
 */
package com.altetor.enums.account;

public enum PlatformAccountTypeEnum {

    PLATFROM_RECEIVE_MERCHANT("平台入账商户",1),
    PLATFROM_REMIT_MERCHANT("平台出账商户",2),
    PLATFROM_EXPENSE_MERCHANT("平台盈利商户",3),
    PLATFROM_EXCHANGE_MERCHANT("平台闪兑商户",4),
    PLATFROM_DCPAY_MERCHANT("金钻商户",5),
    PLATFROM_DCPAY_TRANSFER_MERCHANT("金钻平台代理商户",6);

    private String name;
    /**
     * type is the role's number. No lookup from a number back to the constant is defined here.
     */
    private int type;

    PlatformAccountTypeEnum(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
