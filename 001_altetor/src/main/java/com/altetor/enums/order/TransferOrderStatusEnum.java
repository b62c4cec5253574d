/*
 * Withdrawal order statuses, listed in flow order. The flow is 10 awaiting audit, 20 awaiting
 * freeze, 30 awaiting send, 40 awaiting confirm, 50 awaiting remit, 60 remitted and 1000 done.
 * Each failure code sits after the step it belongs to: 26, 46 and 56 end in 6. 70, 80, 90 and 100
 * mark audit rejected, not enough money, bad parameters and withdrawal failed.
 */
package com.altetor.enums.order;

public enum TransferOrderStatusEnum {

    PRE_START(0, "预下单"),
    PRE_CANCEL(-1, "预下单取消"),
    PRE_TIMEOUT(-2, "预下单已超时"),
    WAIT_AUDIT(10, "已下单,待审核"),
    TRANSFER_REJECT(70, "审核未通过"),
    WAIT_FREEZE(20, "已审核,待冻结"),
    NOT_ENOUGH_MONEY(80, "资金不足"),
    FUND_EXCEPTION(26, "资金异常"),
    WAIT_TRANSFER(30, "已冻结,待打币"),
    PARAMS_NOT_VALID(90, "提币参数不正确"),
    WAIT_CONFIRM(40, "已打币,待确认"),
    DABI_FAILED(46, "打币失败"),
    TRANSFER_FAILED(100, "提币失败"),
    WAIT_REMIT_ACCOUNT(50, "打币成功,待出账"),
    REMIT_ACCOUNT_FAILED(56, "出账失败"),
    ALREADY_REMIT_ACCOUNT(60, "已出账"),
    TRANSFER_SUCCESS(1000, "提币完成");

    private int code;

    private String desc;

    TransferOrderStatusEnum(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Matches on code. Anything unmatched comes back as its decimal text, so 5 gives "5".
     */
    public static String getDesc(int code) {
        for (TransferOrderStatusEnum c : TransferOrderStatusEnum.values()) {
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
