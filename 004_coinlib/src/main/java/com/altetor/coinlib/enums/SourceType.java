package com.altetor.coinlib.enums;

/**
 * Only the constant name identifies each kind; there is no numeric code.
 */
public enum SourceType {

    /*
    rpc 数据源
     */
    RPC,

    /*
    聚合数据源，数据来自 coinlib 自行聚合而来
     */
    JH,

    /*
    第三方数据源，数据来自第三方提供接口
     */
    THIRDPARTY,

    /**
     * 钱包
     */
    WALLET

}
