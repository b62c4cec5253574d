/*
 * Maps one row of table ex_recharge_order, with each field bound to the column of the same name.
 * Amounts and rates are BigDecimal, currencies and addresses are strings, and type and status
 * values are Integer codes.
 */
package com.altetor.model.order;

import com.altetor.model.BaseModel;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString. By default equals and hashCode
 * use only the fields declared here, not those inherited from BaseModel.
 */
@Data
@Table(name = "ex_recharge_order")
public class ExRechargeOrder extends BaseModel {
	
	/**
	 * Serialized instances stay readable only while this value is unchanged.
	 */
	private static final long serialVersionUID = -927337174725279413L;

	/**
	 * The database identity column assigns the id on insert, so it is null on a new object until
	 * saved.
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
	 * BigDecimal keeps money values exact, avoiding binary floating-point rounding.
	 */
	@Column(name = "orderMoney")
	private BigDecimal orderMoney;
	
	@Column(name = "receiveMoney")
	private BigDecimal receiveMoney;
	
	@Column(name = "receiveCurrency")
	private String receiveCurrency;
	
	@Column(name = "rechargeCurrency")
	private String rechargeCurrency;
	
	@Column(name = "rechargeAddress")
	private String rechargeAddress;
	
	@Column(name = "rechargeCount")
	private BigDecimal rechargeCount;
	
	@Column(name = "recharge2valuateRate")
	private BigDecimal recharge2valuateRate;
	
	@Column(name = "receive2valuateRate")
	private BigDecimal receive2valuateRate;
	
	/**
	 * Each fee pairs an Integer type code with a BigDecimal value, and the fixed and float fees
	 * are held separately.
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
	
	@Column(name = "hedgingStatus")
	private Integer hedgingStatus;
	
	@Column(name = "refundStatus")
	private Integer refundStatus;
	
	@Column(name = "collectStatus")
	private Integer collectStatus;
	
	/**
	 * Boxed Integer fields read a NULL column as null rather than 0.
	 */
	@Column(name = "status")
	private Integer status;
	
	@Column(name = "expireTime")
	private Date expireTime;
	
	@Column(name = "closedTime")
	private Date closedTime;
	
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
