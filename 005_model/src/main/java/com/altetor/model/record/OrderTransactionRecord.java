/*
 * Holds one row of order_transaction_record, a money movement tied to an order. It links the order
 * id, invoice, sub-order type and merchant, and keeps three currency-and-amount pairs side by
 * side: one for the order, one for the movement itself and one for the payment. Record type,
 * payment mode and sub type further classify the row. Columns map through JPA annotations, and all
 * access goes through unchecked getters and setters, so amounts may be null. The database identity
 * column fills the id on insert.
 */
package com.altetor.model.record;

import com.altetor.model.BaseModel;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * @Type OrderTransactionRecord.java
 * @Desc 流水
 */
@Table(name = "order_transaction_record")
public class OrderTransactionRecord extends BaseModel {

    /**
     * Fixes the serialization version so that stored or sent instances stay compatible while this
     * value is unchanged.
     */
    private static final long serialVersionUID = 5213376986783746259L;

    /** id */
    @Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", unique = true, nullable = false)
    private Long id;
	
    /** 订单号 */
    @Column(name = "orderId")
    private String orderId;
    
    /** 发票 */
    @Column(name = "invoice")
    private String invoice;
    /** 子订单类型 */
    @Column(name = "transType")
    private Integer transType;

    /** 商户Id */
    @Column(name = "merchantId")
    private Long merchantId;
    /** 订单币 */
    @Column(name = "orderCurrency")
    private String orderCurrency;
    /** 订单币金额 */
    @Column(name = "orderMoney")
    private BigDecimal orderMoney;
    /** 流水涉及的币种的总的金额 */
    @Column(name = "recordMoney")
    private BigDecimal recordMoney;
    /** 流水币 */
    @Column(name = "recordCurrency")
    private String recordCurrency;
    /** 流水类型 */
    @Column(name = "recordType")
    private Integer recordType;
    
    /** 支付总额 */
    @Column(name = "paymentMoney")
    private BigDecimal paymentMoney;
    /** 支付币 */
    @Column(name = "paymentCurrency")
    private String paymentCurrency;
    /** 支付方式 */
    @Column(name = "paymentMode")
    private String paymentMode;
    /** 子类型 */
    @Column(name = "subType")
    private Integer subType;
    
	/**
	 * Stays null before insert; the database assigns it through the identity strategy.
	 */
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getInvoice() {
		return invoice;
	}
	public void setInvoice(String invoice) {
		this.invoice = invoice;
	}
	public Integer getTransType() {
		return transType;
	}
	public void setTransType(Integer transType) {
		this.transType = transType;
	}
	public Long getMerchantId() {
		return merchantId;
	}
	public void setMerchantId(Long merchantId) {
		this.merchantId = merchantId;
	}
	public String getOrderCurrency() {
		return orderCurrency;
	}
	public void setOrderCurrency(String orderCurrency) {
		this.orderCurrency = orderCurrency;
	}
	/**
	 * BigDecimal keeps exact decimal amounts, but equals also compares scale (1.0 differs from
	 * 1.00), so compare amounts with compareTo.
	 */
	public BigDecimal getOrderMoney() {
		return orderMoney;
	}
	public void setOrderMoney(BigDecimal orderMoney) {
		this.orderMoney = orderMoney;
	}
	/**
	 * Pairs with recordCurrency; the amount carries no currency of its own, so the two must be set
	 * together to be meaningful.
	 */
	public BigDecimal getRecordMoney() {
		return recordMoney;
	}
	public void setRecordMoney(BigDecimal recordMoney) {
		this.recordMoney = recordMoney;
	}
	public String getRecordCurrency() {
		return recordCurrency;
	}
	public void setRecordCurrency(String recordCurrency) {
		this.recordCurrency = recordCurrency;
	}
	/**
	 * Integer codes accept any value or null; nothing here restricts the range.
	 */
	public Integer getRecordType() {
		return recordType;
	}
	public void setRecordType(Integer recordType) {
		this.recordType = recordType;
	}
	public BigDecimal getPaymentMoney() {
		return paymentMoney;
	}
	public void setPaymentMoney(BigDecimal paymentMoney) {
		this.paymentMoney = paymentMoney;
	}
	public String getPaymentCurrency() {
		return paymentCurrency;
	}
	public void setPaymentCurrency(String paymentCurrency) {
		this.paymentCurrency = paymentCurrency;
	}
	public String getPaymentMode() {
		return paymentMode;
	}
	public void setPaymentMode(String paymentMode) {
		this.paymentMode = paymentMode;
	}
	/**
	 * Stored alongside transType and recordType without any check that the three agree.
	 */
	public Integer getSubType() {
		return subType;
	}
	public void setSubType(Integer subType) {
		this.subType = subType;
	}

    
}
