/*
 * Bundles an account id, a BigDecimal amount, integer codes for business and money type, a
 * transaction number and a remark into one mutable serializable bean. The six-argument constructor
 * fills exactly those six fields. precedingMoney, currentMoney and oppositeMoney stay null until
 * their setters are called. No method here computes or checks any amount.
 */
package com.altetor.vo.fund;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and changing the
 * fields changes that value.
 */
public class AccountAdd implements Serializable {

	private Integer businessType;
	private String transactionNum;
	private Long coinAccountId;
	private Integer monteyType;
	private BigDecimal money;
	private String remark;

	private BigDecimal precedingMoney;
	private BigDecimal currentMoney;
	private BigDecimal oppositeMoney;

	public AccountAdd() {
	}

	/**
	 * The parameter order differs from the field order. Since businessType and monteyType are both
	 * Integer, swapping those two arguments still compiles and silently stores the codes in the
	 * wrong fields.
	 */
	public AccountAdd(Long coinAccountId, BigDecimal money, Integer monteyType, String transactionNum,
			Integer businessType, String remark) {
		this.coinAccountId = coinAccountId;
		this.money = money;
		this.monteyType = monteyType;
		this.transactionNum = transactionNum;
		this.businessType = businessType;
		this.remark = remark;
	}

	public Integer getBusinessType() {
		return businessType;
	}

	public void setBusinessType(Integer businessType) {
		this.businessType = businessType;
	}

	public String getTransactionNum() {
		return transactionNum;
	}

	public void setTransactionNum(String transactionNum) {
		this.transactionNum = transactionNum;
	}

	public Long getCoinAccountId() {
		return coinAccountId;
	}

	public void setCoinAccountId(Long coinAccountId) {
		this.coinAccountId = coinAccountId;
	}

	public Integer getMonteyType() {
		return monteyType;
	}

	public void setMonteyType(Integer monteyType) {
		this.monteyType = monteyType;
	}

	public BigDecimal getMoney() {
		return money;
	}

	public void setMoney(BigDecimal money) {
		this.money = money;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public BigDecimal getPrecedingMoney() {
		return precedingMoney;
	}

	public void setPrecedingMoney(BigDecimal precedingMoney) {
		this.precedingMoney = precedingMoney;
	}

	public BigDecimal getCurrentMoney() {
		return currentMoney;
	}

	public void setCurrentMoney(BigDecimal currentMoney) {
		this.currentMoney = currentMoney;
	}

	public BigDecimal getOppositeMoney() {
		return oppositeMoney;
	}

	public void setOppositeMoney(BigDecimal oppositeMoney) {
		this.oppositeMoney = oppositeMoney;
	}

}
