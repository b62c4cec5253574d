/*
 * Describes one scan task as a chain type plus a value tagged by sign. The tag is block height,
 * hash or account, and each tagged constructor sets sign and value together. Heights are stored as
 * decimal text. The no-argument constructor leaves every field null for setters.
 */
package com.altetor.vo.chain.scanblock;

import java.io.Serializable;

public class ScanBlockTaskInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public static final String sign_block = "block";
	public static final String sign_hash = "hash";
	/**
	 * Shares the height text format with sign_block, so only this tag tells the two cases apart.
	 */
	public static final String sign_account = "account";
	
	private String chainType;
	private String sign;
	private String value;
	
	public ScanBlockTaskInfo(){};
	
	public ScanBlockTaskInfo(String chainType,long blockHeight){
		this.chainType = chainType;
		this.sign = sign_block;
		this.value = blockHeight + "";
	}
	
	public ScanBlockTaskInfo(String chainType,String hash){
		this.chainType = chainType;
		this.sign = sign_hash;
		this.value = hash;
	}
	
	// the flag only selects this overload; its value is not used
	public ScanBlockTaskInfo(String chainType,long blockHeight,boolean flag){
		this.chainType = chainType;
		this.sign = sign_account;
		// The value matches the block form exactly; only sign differs, so readers must branch on
		// sign, not on value.
		this.value = blockHeight + "";
	}

	public String getChainType() {
		return chainType;
	}

	public void setChainType(String chainType) {
		this.chainType = chainType;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
	
}
