/*
 * Deposit order statuses. The main flow rises in tens (10, 20, 40, 50, 60, 70, 80) and ends at
 * 1000, finished. A code ending in 6 is the failure of the step after the ten below it: 46 means
 * risk not passed after confirm at 40. Negative codes are pre-order cancel or timeout, and 101 to
 * 103 are OTC failed, overtime or closed.
 */
package com.altetor.enums.order;

public enum DepositOrderStatusEnum {
    PRE_START(0, "预下单"),
    PRE_CANCEL(-1, "预下单取消"),
    PRE_TIMEOUT(-2, "预下单已超时"),
    DEPOSIT_PRE_CREATED(10, "待OTC下单"),
    DEPOSIT_OTC_CREATE_EXCEPTION(16, "OTC下单异常"),
    DEPOSIT_OTC_CREATED(20, "OTC已下单，待支付"),
    DEPOSIT_OTC_CONFIRM(40, "已确认，待风险评估"),
    DEPOSIT_RISK_NOTPASSED(46, "风险评估未通过"),
    DEPOSIT_RISK_PASSED(50, "已风险评估，待入账"),
    DEPOSIT_SETTLE_FAILED(56, "入账失败"),
    DEPOSIT_SETTLED(60, "已入账,待兑换"),
    DEPOSIT_EXCHANGE_FAILED(66,"兑换失败"),
    DEPOSIT_EXCHANGED(70, "已兑换,待划手续费"),
    DEPOSIT_FEE_TRANSFER_FAILED(76,"划手续费失败"),
    DEPOSIT_FEE_TRANSFERRD(80, "已划手续费，待扫尾"),
    DEPOSIT_FINISHED(1000, "结束"),
    DEPOSIT_OTC_CREATE_FAILED(101, "OTC下单失败"),

    DEPOSIT_OTC_OVERTIME(102, "OTC订单超时"),

    DEPOSIT_OTC_CLOSED(103, "OTC订单关闭");


    private int type;

    private String desc;

    DepositOrderStatusEnum(int type, String desc) {
        this.type = type;
        this.desc = desc;
    }


    /**
     * Scans values() for a matching type. An unknown type never yields null; it yields its own
     * digits, so getDesc(99) returns "99".
     */
    public static String getDesc(int type) {
        for (DepositOrderStatusEnum c : DepositOrderStatusEnum.values()) {
            if (c.getType() == type) {
                return c.desc;
            }
        }
        return type + "";
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
