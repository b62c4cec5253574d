package com.altetor.coinlib.translator.bean;

import lombok.Data;

/**
 * One transfer of an EOS account history, as the aggregated data service sends it.
 */
@Data
public class EosTransaction {
	private String txHash;
	//合约账户
	private String conAddr;
	private Long blockN;
	private String from;
	private String to;
	private String value;
	private String memo;
	//UTC时间
	private String timeStamp;
	private String status;
}
