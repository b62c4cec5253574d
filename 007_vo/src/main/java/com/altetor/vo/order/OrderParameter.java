/*
 * Gathers the inputs of an order as a mutable bean. It holds identifiers (invoice, merchantId,
 * exDmAccountId, thirdOrderId), a source code, the order currency and amount, a transfer address
 * and count, a fee type code, a fee rate and a fee. No constructor is declared, so every field
 * starts null and is filled through setters. Nothing here relates orderFee to feeRate or
 * orderMoney. The class does not implement Serializable.
 */
package com.altetor.vo.order;

import java.math.BigDecimal;

public class OrderParameter {
	
	private String invoice;
	private Long merchantId;
	private Long exDmAccountId;
	private Integer source;
	private Long thirdOrderId;
	private String orderCurrency;
	/**
	 * BigDecimal keeps amounts exact. Compare values with compareTo, because equals also checks
	 * scale, so 1.0 and 1.00 are not equal.
	 */
	private BigDecimal orderMoney;
	/**
	 * The getter and setter keep this spelling, so reflection-based mapping sees a property named
	 * tranferAddress.
	 */
	private String tranferAddress;
	private BigDecimal transferCount;
	private Integer transferFeeType;
	private BigDecimal feeRate;
	private BigDecimal orderFee;
	
	public String getInvoice() {
		return invoice;
	}

	public void setInvoice(String invoice) {
		this.invoice = invoice;
	}

	public Long getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(Long merchantId) {
		this.merchantId = merchantId;
	}

	public Integer getSource() {
		return source;
	}

	public void setSource(Integer source) {
		this.source = source;
	}

	public Long getThirdOrderId() {
		return thirdOrderId;
	}

	public void setThirdOrderId(Long thirdOrderId) {
		this.thirdOrderId = thirdOrderId;
	}

	public String getOrderCurrency() {
		return orderCurrency;
	}

	public void setOrderCurrency(String orderCurrency) {
		this.orderCurrency = orderCurrency;
	}

	public BigDecimal getOrderMoney() {
		return orderMoney;
	}

	public void setOrderMoney(BigDecimal orderMoney) {
		this.orderMoney = orderMoney;
	}

	public String getTranferAddress() {
		return tranferAddress;
	}

	public void setTranferAddress(String tranferAddress) {
		this.tranferAddress = tranferAddress;
	}

	public BigDecimal getTransferCount() {
		return transferCount;
	}

	public void setTransferCount(BigDecimal transferCount) {
		this.transferCount = transferCount;
	}

	public Integer getTransferFeeType() {
		return transferFeeType;
	}

	public void setTransferFeeType(Integer transferFeeType) {
		this.transferFeeType = transferFeeType;
	}

	public BigDecimal getFeeRate() {
		return feeRate;
	}

	public void setFeeRate(BigDecimal feeRate) {
		this.feeRate = feeRate;
	}

	public BigDecimal getOrderFee() {
		return orderFee;
	}

	public void setOrderFee(BigDecimal orderFee) {
		this.orderFee = orderFee;
	}

	public Long getExDmAccountId() {
		return exDmAccountId;
	}

	public void setExDmAccountId(Long exDmAccountId) {
		this.exDmAccountId = exDmAccountId;
	}

}
