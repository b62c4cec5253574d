/*
 * Describes one scan task as a chain type plus a tagged value. sign says whether value holds a
 * block height, stored as decimal text, or a hash string. Each tagged constructor sets sign and
 * value together. The no-argument constructor leaves every field null for setters to fill.
 */
package com.altetor.vo.chain;

import java.io.Serializable;

public class ScanBlockTaskInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public static final String sign_block = "block";
	public static final String sign_hash = "hash";
	
	private String chainType;
	private String sign;
	private String value;
	
	public ScanBlockTaskInfo(){};
	
	public ScanBlockTaskInfo(String chainType,long blockHeight){
		this.chainType = chainType;
		this.sign = sign_block;
		// A height of 1024 becomes the string "1024", so callers must parse value back when sign
		// is sign_block.
		this.value = blockHeight + "";
	}
	
	public ScanBlockTaskInfo(String chainType,String hash){
		this.chainType = chainType;
		this.sign = sign_hash;
		this.value = hash;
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
