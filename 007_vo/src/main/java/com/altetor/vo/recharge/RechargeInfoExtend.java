/*
 * Adds an invoice, a target account id and a target merchant id to RechargeInfo. Each is a plain
 * field with a getter and setter, and all three start null.
 */
package com.altetor.vo.recharge;

public class RechargeInfoExtend extends RechargeInfo  {

	/**
	 * This subclass declares its own serialVersionUID instead of relying on a computed one.
	 */
	private static final long serialVersionUID = 4404686820613387105L;
	
	private String invoice;
	private Long targetAccountId;
	private Long targetMerchantId;
	
	public String getInvoice() {
		return invoice;
	}
	public void setInvoice(String invoice) {
		this.invoice = invoice;
	}
	public Long getTargetAccountId() {
		return targetAccountId;
	}
	public void setTargetAccountId(Long targetAccountId) {
		this.targetAccountId = targetAccountId;
	}
	
	public Long getTargetMerchantId() {
		return targetMerchantId;
	}
	public void setTargetMerchantId(Long targetMerchantId) {
		this.targetMerchantId = targetMerchantId;
	}
	
	
}
