/*
 * Coin recharge order statuses. Negative codes are pre-order cancel or timeout. Every code ending
 * in 6, 7 or 8 is an error or failure: 36, 37, 38, 46, 116 and 126. The declared order is not
 * numeric order, because 110 to 126 (exchange and profit entry) appear before 40 to 80. Completion
 * is 1000.
 */
package com.altetor.enums.order;

public enum RechargeOrderStatusEnum {

    PRE_START(0, "预下单"),
    PRE_CANCEL(-1, "预下单取消"),
    PRE_TIMEOUT(-2, "预下单已超时"),
    CREATE_ORDER(10, "已下单，待打币"),
    CHAIN_ENTER(20, "打币检测已成功"),
    PLATFORM_ENTER(30, "通知平台入账成功"),
    ERROR_BY_ENTER_TIMEOUT(36, "入账时间超时"),
    ERROR_BY_AMOUNT_MISTAKE(37, "入账金额与订单不符"),
    ERROR_BY_EVALUATE_NOT_PASS(38, "风险评估未通过"),
    FAST_EXCHANGE_SUCCEED(110, "闪兑成功"),
    FAST_EXCHANGE_FAILED(116, "闪兑失败"),
    TRANSFER_EXPENSE(120, "利润入账成功"),
    TRANSFER_EXPENSE_FAILED(126, "利润入账失败"),
    CHECK_PASS_AND_WAITING_REMIT(40, "用户资金校验通过，待入账"),
    ERROR_BY_REMIT_TO_MERCHANT_ACCOUNT_FAILED(46, "平台划账给商户失败"),
    REMIT_TO_MERCHANT_ACCOUNT_SUCCEED(50, "平台划账给商户成功"),
    CANCEL_BY_USER(60, "用户已取消"),
    CLOSE_BY_TIMEOUT(70, "超时关闭"),
    CLOSE_BY_REFUND(80, "退币关闭"),
    COMPLETION(1000, "充币完成");

    private int code;

    private String desc;

    RechargeOrderStatusEnum(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Codes are unique, so the declaration order does not change the result. An unknown code such
     * as 99 returns "99" instead of null.
     */
    public static String getDesc(int code) {
        for (RechargeOrderStatusEnum c : RechargeOrderStatusEnum.values()) {
            if (c.getCode() == code) {
                return c.desc;
            }
        }
        return code + "";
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
