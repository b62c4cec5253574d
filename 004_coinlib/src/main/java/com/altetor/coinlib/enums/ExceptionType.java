/*
 * Error kinds for the coin library, each pairing a numeric code with a Chinese message. A code can
 * be turned back into its constant through a lookup table that is filled when the enum loads.
 */
package com.altetor.coinlib.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * 异常枚举
 */
public enum ExceptionType implements IBaseIntegerEnum {

    INIT(100, "服务器初始化失败"),
    CREATE_ADDRESS(101, "创建币地址失败"),
    GET_BLOCK_NUMBER(102, "获取块号失败"),
    GET_TRANSACTIONS_BY_NUMBER(103, "依据块号获取交易列表失败"),
    GET_TRANSACTION_BY_HASH(104, "依据hash获取交易失败"),
    QUERY_BALANCE(105, "查询余额失败"),
    QUERY_BALANCE_DETAIL(106, "查询余额（含块号）失败"),
    GET_TRANSACTIONS_BY_ACCOUNT(107, "获取账户交易列表失败"),
    GET_BLOCK_BY_NUMBER(108, "依据块号获取块信息失败"),
    GET_BLOCK_BY_HASH(109, "依据hash获取块信息失败"),
    VALIDATE_ADDRESS(110, "校验币地址失败"),
    NONSUPPORT_CONTRACT_ADDR(111, "非支持合约地址"),
    NOT_TRANSFER(112, "非交易信息"),
    CONVERT_ERROR(113, "对象转换错误"),
    DO_NOT_GET_VALID_TRANSACTIONS(114, "没有获取到有效交易"),
    GET_HASH_LIST_BY_NUMBER(115, "依据块号获取交易hash列表失败"),
    GET_BLOCK_HASH_BY_NUMBER(116, "依据块号获取块hash"),
    NONSUPPORT_COIN_CODE(117, "非支持币种"),
    NONSUPPORT_TRANSFER(118, "非支持交易类型"),
    LOAD_COIN_SOURCE_IMPL(200, "加载数据源实现失败"),
    NONSUPPORT_METHOD(201, "非支持方法"),
    NONSUPPORT_CHAIN(202, "非支持链"),
    RESULT_EMPTY(300, "请求结果为空"),
    RESULT_ERROR(301, "请求结果错误"),
    RESULT_ANALYSIS_ERROR(302, "请求结果解析错误"),
    /**
     * Code 0 is entered into the lookup as well, so getByCode(0) returns this constant.
     */
    test(0, "占位");

    private Integer code;
    private String name;

    ExceptionType(Integer code, String name) {
        this.code = code;
        this.name = name;
    }

    @Override
    public Integer getCode() {
        return code;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Filled once in the static block and only read afterwards; all the codes are distinct, so no
     * entry overwrites another.
     */
    private static Map<Integer, ExceptionType> codeMap = new HashMap<>();

    static {
        for (ExceptionType e : ExceptionType.values()) {
            codeMap.put(e.getCode(), e);
        }
    }

    /**
     * Returns null for a code with no constant, such as 119, and for a null code, since
     * HashMap.get accepts a null key.
     */
    public static ExceptionType getByCode(Integer code) {
        return codeMap.get(code);
    }
}
