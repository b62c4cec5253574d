/*
 * Chinese remark texts for fund movements, covering deposit, withdrawal, recharge, coin withdrawal
 * and exchange. Each constant holds only its description, with no numeric code.
 */
package com.altetor.enums.fund;

public enum FundRemarkEnum {

    DEPOSIT_FOR_TRANSFER_MERCHANT("充现时，划账商户"),
    DEPOSIT_FOR_TRANSFER_EXPENSE("充现时，划账平台费用"),
    WITHDRAW_FOR_MERCHANT_EXPEND("提现时，商户消费"),

    RECHARGE_FOR_TRANSFER_MERCHANT("充值时，划账商户"),
    RECHARGE_FOR_TRANSFER_EXPENSE("充值时，划账平台费用"),
    TRANSFER_FOR_MERCHANT_EXPEND("提币时，商户消费"),
    EXCHANGE("闪兑")
    ;

    private String desc;

    FundRemarkEnum(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
