package com.altetor.coinlib.translator.bean;

import lombok.Data;

/**
 * One transfer record of a BCB transaction; key tells the records of one transaction apart.
 */
@Data
public class BcbTransaction {
	private String txid;
	private int key;
	private String contractAddr;
	private String blockHash;
	private Long blockNumber;
	private String _from;
	private String _to;
	//原始单位数量
	private String amount;
	//UTC时间
	private String txTime;
	private String status;
}
