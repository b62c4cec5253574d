/*
 * Describes one chain for BaseChain, CoinHelper and the coin source factory: an upper-case chain
 * type, a coin number, a coin accuracy and a tag. BaseChain quotes the chain type in its errors
 * and alerts.
 */
package com.altetor.coinlib.bean;

public class ChainInfo {
	//链名称，大写 如：ETH、BTC
	private String chainType;
	//币种编码
	private int coinNum;
	//币种精度
	private int coinAccuracy;
	
	private String tag;
	
	
	
	public String getChainType() {
		return chainType;
	}
	public void setChainType(String chainType) {
		this.chainType = chainType;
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
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	
}
