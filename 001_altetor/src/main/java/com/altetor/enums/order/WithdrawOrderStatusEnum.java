/*
 * Lists the withdrawal order states, each pairing an integer code with a Chinese description;
 * getDesc(int) maps a stored code back to its description by scanning every constant.
 */
package com.altetor.enums.order;

public enum WithdrawOrderStatusEnum {

    /**
     * Pre-order states use zero and negative codes; the main flow rises by tens from 10 to 100 and
     * ends at 1000, while failure states sit at nearby codes ending in 6 or 7.
     */
    PRE_START(0, "预下单"),
    PRE_CANCEL(-1, "预下单取消"),
    PRE_TIMEOUT(-2, "预下单已超时"),

    WITHDRAW_CREATED(10, "已下单，待审核"),
    WITHDRAW_CHECK_PASSED(20, "已审核，待冻结"),
    WITHDRAW_FROZEN(30, "已冻结，待OTC下单"),
    WITHDRAW_OTC_CREATE_FAILED(36, "OTC下单失败"),
    WITHDRAW_OTC_CREATE_EXCEPTION(37, "OTC下单异常"),
    WITHDRAW_OTC_CREATED(40, "OTC已下单,待完成"),
    WITHDRAW_OTC_CLOSED(56,"OTC订单取消"),
    WITHDRAW_OTC_CONFIRM(60, "OTC订单完成，待出账"),
    WITHDRAW_SETTLE_FAILED(66,"出账失败"),
    WITHDRAW_SETTLED(70,"已出账，待风险评估"),
    WITHDRAW_RISK_NOTPASSED(76,"风险评估未通过"),
    WITHDRAW_RISK_PASSED(80, "已风险评估，带兑换"),
    WITHDRAW_EXCHANGE_FAILED(86,"兑换失败"),
    WITHDRAW_EXCHANGED(90, "已兑换,待划手续费"),
    WITHDRAW_FEE_TRANSFER_FAILED(96,"划手续费失败"),
    WITHDRAW_FEE_TRANSFERRD(100, "已划手续费，待扫尾"),
    WITHDRAW_FINISHED(1000, "已扫尾,结束"),

    /**
     * Rejection, fund-shortage and unfreeze-close states take codes 101, 102 and 106.
     */
    WITHDRAW_CHECK_NOTPASSED(101, "审核未通过"),
    WITHDRAW_FUND_SHORTAGE(102,"资金不足"),
    WITHDRAW_UNFREEZE(106,"订单解冻关闭");
    ;

    private int type;

    private String desc;

    WithdrawOrderStatusEnum(int type, String desc){
        this.type = type;
        this.desc = desc;
    }

    /**
     * Linear search over values(); an unknown code such as 5 returns the text "5" rather than
     * null.
     */
    public static String getDesc(int type){
        for (WithdrawOrderStatusEnum c : WithdrawOrderStatusEnum.values()) {
            if (c.getType() == type) {
                return c.desc;
            }
        }
        return type + "";
    }


    public int getType() {
        return type;
    }

    /**
     * Setters change the shared constant itself, so a new type also changes what getDesc(int)
     * finds for every caller.
     */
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
