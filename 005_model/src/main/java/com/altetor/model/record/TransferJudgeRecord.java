/*
 * Holds one row of transfer_judge_record, the outcome of checking a coin conversion for an
 * invoice. It records an expected amount in a reference coin, the actual coin, the actual value
 * restated in the reference coin, a rate, and a minimum and maximum allowance, together with a
 * judgement type and an integer result. The class only stores these values and never compares the
 * amounts against the allowance bounds, so callers must compute rate and result. Columns map
 * through JPA annotations, and setters accept any value, null included.
 */
package com.altetor.model.record;

import com.altetor.model.BaseModel;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Table(name="transfer_judge_record")
public class TransferJudgeRecord extends BaseModel{
	/**
	 * Keeps serialized instances compatible while this number is unchanged.
	 */
	private static final long serialVersionUID = 5151318073311999336L;
	/**id*/
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id", unique = true, nullable = false)
	private Long id;
	/** 发票*/
	@Column(name="invoice")
    private String invoice;
	/**
	 * 转币判定类型
	 */
	@Column(name="transferType")
	private Integer transferType;
	
	/**
	 * 参照币
	 */
    @Column(name="referenceCoinCode")
	private String referenceCoinCode;
    
    /**
     * 参照币数量
     */
    @Column(name="referenceAmount")
    private BigDecimal referenceAmount;
    
    /**
     * 实际币
     */
    @Column(name="actualCoinCode")
    private String actualCoinCode;
    
    /**
     * 实际价值折合参照币数量
     */
    @Column(name="actualAmount")
    private BigDecimal actualAmount;
    
    /**
     * 比例
     */
    @Column(name="rate")
    private BigDecimal rate;
    
    /**
     * 允差最小值
     */
    @Column(name="minAllowance")
    private BigDecimal minAllowance;
    /**
     * 允差最大值
     */
    @Column(name="maxAllowance")
    private BigDecimal maxAllowance;
    /**
     * 结果
     */
    @Column(name="result")
    private Integer result;
	/**
	 * Null until insert, when the database identity column supplies it.
	 */
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getInvoice() {
		return invoice;
	}
	public void setInvoice(String invoice) {
		this.invoice = invoice;
	}
	public Integer getTransferType() {
		return transferType;
	}
	public void setTransferType(Integer transferType) {
		this.transferType = transferType;
	}
	public String getReferenceCoinCode() {
		return referenceCoinCode;
	}
	public void setReferenceCoinCode(String referenceCoinCode) {
		this.referenceCoinCode = referenceCoinCode;
	}
	public BigDecimal getReferenceAmount() {
		return referenceAmount;
	}
	public void setReferenceAmount(BigDecimal referenceAmount) {
		this.referenceAmount = referenceAmount;
	}
	public String getActualCoinCode() {
		return actualCoinCode;
	}
	public void setActualCoinCode(String actualCoinCode) {
		this.actualCoinCode = actualCoinCode;
	}
	/**
	 * This amount is already expressed in the reference coin, so it can be compared with
	 * referenceAmount without a further conversion.
	 */
	public BigDecimal getActualAmount() {
		return actualAmount;
	}
	public void setActualAmount(BigDecimal actualAmount) {
		this.actualAmount = actualAmount;
	}
	/**
	 * Stored as given; nothing here derives it from the two amounts or checks it against them.
	 */
	public BigDecimal getRate() {
		return rate;
	}
	public void setRate(BigDecimal rate) {
		this.rate = rate;
	}
	/**
	 * No check keeps minAllowance at or below maxAllowance; a reversed pair is stored unchanged.
	 */
	public BigDecimal getMinAllowance() {
		return minAllowance;
	}
	public void setMinAllowance(BigDecimal minAllowance) {
		this.minAllowance = minAllowance;
	}
	public BigDecimal getMaxAllowance() {
		return maxAllowance;
	}
	public void setMaxAllowance(BigDecimal maxAllowance) {
		this.maxAllowance = maxAllowance;
	}
	/**
	 * The setter never computes this value from the amounts and bounds, so it reflects whatever
	 * the caller decided.
	 */
	public Integer getResult() {
		return result;
	}
	public void setResult(Integer result) {
		this.result = result;
	}
    

}
