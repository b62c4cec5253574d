package com.altetor.coinlib.bean;

import java.math.BigDecimal;

import lombok.Data;

/**
 * One payment read from a chain, as the translators build it.
 */
@Data
public class TransactionInfo {
	//唯一键，如 txid@n
	private String txKey;
	private String txHash;
	private String coinCode;
	private String blockHash;
	private Long blockNumber;
	private Integer transactionIndex;
	private Integer vout;
	private String fromAddr;
	private String toAddr;
	private BigDecimal amount;
	private String memo;
	private String txTime;
	private Boolean valid;
	//原始交易数据
	private String txData;
}
