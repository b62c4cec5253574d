/*
 * Holds one row of the ex_transfer_order table as a plain data object. Each field carries a column
 * annotation naming its column, and Lombok's @Data generates the getters, setters, equals,
 * hashCode and toString, so the class has no logic of its own.
 */
package com.altetor.model.order;

import com.altetor.model.BaseModel;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

@Table(name = "ex_transfer_order")
@Data
public class ExTransferOrder extends BaseModel {
	/**
	 * Fixed serial version id, which Java serialization checks when reading an instance back.
	 */
	private static final long serialVersionUID = 5631589582752578789L;

	/**
	 * The database identity column assigns the key on insert, so it stays null on a new, unsaved
	 * object.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id", unique = true, nullable = false)
	private Long id;

	@Column(name = "invoice")
	private String invoice;

	@Column(name = "merchantId")
	private Long merchantId;

	@Column(name = "thirdOrderId")
	private String thirdOrderId;

	@Column(name = "orderCurrency")
	private String orderCurrency;

	/**
	 * Amounts use BigDecimal so decimal values keep their exact scale, unlike double.
	 */
	@Column(name = "orderMoney")
	private BigDecimal orderMoney;

	@Column(name = "transferCurrency")
	private String transferCurrency;

	@Column(name = "transferAddress")
	private String transferAddress;

	@Column(name = "transferCount")
	private BigDecimal transferCount;

	@Column(name = "expendCurrency")
	private String expendCurrency;

	@Column(name = "expendMoney")
	private BigDecimal expendMoney;

	@Column(name = "transfer2valuateRate")
	private BigDecimal transfer2valuateRate;

	@Column(name = "expend2valuateRate")
	private BigDecimal expend2valuateRate;

	/**
	 * Types are stored as raw Integer codes that nothing here maps to meanings, and Integer lets
	 * them be null when unset.
	 */
	@Column(name = "fixedFeeType")
	private Integer fixedFeeType;

	@Column(name = "fixedFeeValue")
	private BigDecimal fixedFeeValue;

	@Column(name = "floatFeeType")
	private Integer floatFeeType;

	@Column(name = "floatFeeValue")
	private BigDecimal floatFeeValue;

	@Column(name = "source")
	private Integer source;

	@Column(name = "status")
	private Integer status;

	@Column(name = "remark")
	private String remark;

	@Column(name = "subType")
	private Integer subType;

	@Column(name = "platform")
	private String platform;

	@Column(name = "agentFeeRate")
	private BigDecimal agentFeeRate;
	
	@Column(name = "notifyUrl")
	private String notifyUrl;
	
	@Column(name = "attach")
	private String attach;
	
	@Column(name = "userId")
	private String userId;
	
	@Column(name = "userIp")
	private String userIp;
}
