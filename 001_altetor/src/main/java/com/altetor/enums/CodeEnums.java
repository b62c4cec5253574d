/*
 * Result codes, each pairing a number with an English key and a Chinese message. Codes are grouped
 * by their leading digits. 999 and 1000 mean exception and success, 10xx are parameter checks, and
 * 20xx are coin-account, fund-apply and money-add errors. 3xxx are recharge and coin errors, 4xxx
 * are withdrawal (tibi) order errors, and 9000 is a bad notification type. The constructor only
 * stores the three values, and the getters return them unchanged.
 */
package com.altetor.enums;

public enum CodeEnums {

    EXCEPTION(999, "exception", "异常"),

    SUCCESS(1000, "SUCCESS", "成功"),

    PARAM_EMPTY(1001, "param_empty", "参数为空"),

    PARAM_VALUE_ERROR(1016, "param_value_error", "参数设置错误"),

    PARAM_VALUE_NOT_IN_RANGE(1017, "param_value_not_in_range", "参数值不在范围内"),

    MOBILE_PATTERN_ERROR(1019, "mobile_pattern_error", "手机格式不正确"),

    EMAIL_PATTERN_ERROR(1020, "email_pattern_error", "邮箱格式不正确"),

    IP_PATTERN_ERROR(1022, "ip_pattern_error", "ip格式不正确"),

    PARAM_VALUE_LENGTH_ERROR(1024, "param_value_length_error", "参数值长度错误"),

    /**
     * The 20xx block covers coin accounts, fund-apply locking, freeze, unfreeze and use, and money
     * adds. The codes 2002, 2008 to 2012 and 2022 are not assigned here.
     */
    COIN_ACCOUNT_NOT_FIND(2001, "coin_account_not_find", "币账户未找到"),

    GET_APPLY_LOCK_FAILED(2003, "get_apply_lock_failed", "已有申请中"),

    BUSINESS_HAS_APPLIED(2004, "business_has_applied", "此业务订单已经申请过并且已冻结或完成"),
    
    COIN_MONEY_NOT_ENOUGH(2005, "coin_money_not_enough", "币账户资金不足"),

    COIN_MONEY_IS_NEGATIVE(2006, "coin_money_is_negative", "币账户资金为负"),

    COIN_ACCOUNT_IN_USED(2007, "coin_account_in_used", "已有申请中的等待币冻结"),

    ADD_MONEY_FAILED(2013,"add_money_failed","增加资金失败"),

    FUND_APPLY_LOCK_FAILED(2014,"fund_apply_lock_failed","资源读取失败，已被锁定"),

    FUND_CANNOT_FREEZE(2015,"fund_can_not_freeze","资源冻结失败，未处于可冻结状态"),

    FUND_CANNOT_UNFREEZE(2016,"fund_can_not_unfreeze","资源解冻失败，未处于可解冻状态"),

    FUND_CANNOT_USE(2017,"fund_can_not_use","资源使用失败，未处于可使用状态"),

    FUND_APPLY_NOT_EXIST(2018,"fund_apply_not_exist","资金申请信息不存在"),

    ADD_MONEY_PROCESSING(2019,"add_money_processing","业务处理中，请不要重复提交"),

    ADD_MONEY_PROCESSED(2020,"add_money_processed","业务已处理，请不要重复提交"),

    COIN_ACCOINT_IN_FREEZING(2021, "coin_account_in_freezing", "币账户有正在冻结中的待完成"),

    FUND_APPLY_IS_INCONSISTENT(2023,"fund_apply_is_inconsistent","此业务已经申请过，并且业务的币账户或金额不一致"),

    FUND_APPLY_IS_OVERTIME(2024,"fund_apply_is_overtime","申请Id已过期,请重新申请"),

    CANNOT_TRANSFER_MONEY_TOSELF(2025,"can_not_transfer_money_to_self","不能自己给自己转钱"),

    COIN_ACCOUNT_MISMATCH(2026,"coin_account_mismatch","币账户不一致"),

    // 3000 为 recharge 服务出错累积 code
    RECHARGE_NOT_FIND_COIN_ACCOUNT(3100,"recharge_not_find_coin_account","未找到平台账户"),

    RECHARGE_NOT_FIND_ORDER(3101,"recharge_not_find_order","未找到充值订单信息"),

    // 3200 币相关错误
    COIN_NOT_EXIST(3200,"coin_not_exist","币种不存在"),

    /**
     * Codes 4000 to 4002 cover withdrawal orders: order not found, order is not a withdrawal, and
     * time too short.
     */
    TIBI_TRANS_NOT_FIND(4000, "tibi_trans_not_find", "未找到提币订单"),

    TIBI_TRANS_NOT_WITHDRAW(4001, "tibi_trans_not_withdraw", "非提币订单"),

    TIBI_TIME_SHORT(4002, "tibi_time_short", "时间太短"),

    NOTIFY_SEND_TYPE_ERROR(9000, "notify_send_type_error", "发送提醒消息类型不正确");

    /**
     * The numeric code is unique per constant. No lookup from code back to constant is defined
     * here, so callers hold the constant itself.
     */
    private int code;

    private String desc;

    /**
     * desc is an English key, lowercase for every constant except SUCCESS, and cnDesc is the
     * Chinese message.
     */
    private String cnDesc;

    CodeEnums(int code, String desc, String cnDesc) {
        this.code = code;
        this.desc = desc;
        this.cnDesc = cnDesc;
    }

    public int getCode() {
        return code;
    }

    /**
     * An enum constant is a single shared instance, so a setter changes the value seen by every
     * user of that constant in the JVM.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCnDesc() {
        return cnDesc;
    }

    public void setCnDesc(String cnDesc) {
        this.cnDesc = cnDesc;
    }

}
