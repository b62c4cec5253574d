/*
 * Adds a second text value, value2, to the scan task in this package. The height constructor
 * stores the start height through the parent's block form and the end height in value2.
 */
package com.altetor.vo.chain.scanblock;

public class RepeatScanBlockInfo extends ScanBlockTaskInfo {

	private static final long serialVersionUID = 2551445712128208263L;
	
	
	private String value2;

	public String getValue2() {
		return value2;
	}

	public void setValue2(String value2) {
		this.value2 = value2;
	}
	
	public RepeatScanBlockInfo() {
	};

	public RepeatScanBlockInfo(String chainType, long startHeight, long endHeight) {
		super(chainType, startHeight);
		// Concatenation gives decimal text, so an end height of 120 becomes "120".
		value2 = endHeight + "";
	}

	public RepeatScanBlockInfo(String chainType, String txHash) {
		// value2 stays null in the hash form.
		super(chainType, txHash);
	}
}
