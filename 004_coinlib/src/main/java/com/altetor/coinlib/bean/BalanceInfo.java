/*
 * Pairs an address balance with a block height; BaseChain.queryBalanceDetail fills the two from
 * separate wallet and coin-source calls.
 */
package com.altetor.coinlib.bean;

import java.math.BigDecimal;

public class BalanceInfo {
	//余额
	private BigDecimal balance;
	//当前块号
	private Long blockNumber;
	
	
	public BigDecimal getBalance() {
		return balance;
	}
	public void setBalance(BigDecimal balance) {
		this.balance = balance;
	}
	public Long getBlockNumber() {
		return blockNumber;
	}
	public void setBlockNumber(Long blockNumber) {
		this.blockNumber = blockNumber;
	}
}
