/*
 * Describes one token contract: coin code, contract address, coin number and accuracy. BaseChain
 * receives a list of these with the ChainInfo and passes it on to the coin source factory and to
 * CoinHelper.
 */
package com.altetor.coinlib.bean;

public class ContractInfo {
	//币种编码
	private String coinCode;
	//合约地址
	private String contractAddr;
	//币种编号
	private int coinNum;
	//币种精度
	private int coinAccuracy;
	
	public String getCoinCode() {
		return coinCode;
	}
	public void setCoinCode(String coinCode) {
		this.coinCode = coinCode;
	}
	public String getContractAddr() {
		return contractAddr;
	}
	public void setContractAddr(String contractAddr) {
		this.contractAddr = contractAddr;
	}
	public int getCoinNum() {
		return coinNum;
	}
	public void setCoinNum(int coinNum) {
		this.coinNum = coinNum;
	}
	public int getCoinAccuracy() {
		return coinAccuracy;
	}
	public void setCoinAccuracy(int coinAccuracy) {
		this.coinAccuracy = coinAccuracy;
	}
	
}
