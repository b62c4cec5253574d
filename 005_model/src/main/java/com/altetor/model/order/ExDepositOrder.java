/*
 * Maps one row of the ex_deposit_order table to a deposit order, with its amounts, currencies,
 * conversion rates, fee settings, status and caller details. Each field is bound to a column
 * through @Column, and Lombok's @Data generates getters, setters, equals, hashCode and toString
 * from the fields declared here. The id uses IDENTITY generation, so the database assigns it on
 * insert and it stays null on a new object until it is saved.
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

@Table(name = "ex_deposit_order")
@Data
public class ExDepositOrder extends BaseModel {

    /**
     * Pinned explicitly so the JVM does not derive one from the class shape. Changing it makes
     * previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 3073582841947869429L;

    /**
     * 主键
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", unique = true, nullable = false)
    private Long  id;
    /**
     * 发票流水号
     */
    @Column(name = "invoice")
    private String      invoice;
    /**
     * 商户ID
     */
    @Column(name = "merchantId")
    private Long        merchantId;
    /**
     * 第三方订单ID
     */
    @Column(name = "thirdOrderId")
    private String      thirdOrderId;
    /**
     * 订单币种
     */
    @Column(name = "orderCurrency")
    private String      orderCurrency;
    /**
     * 订单金额
     */
    @Column(name = "orderMoney")
    private BigDecimal  orderMoney;
    /**
     * 充值金额
     */
    @Column(name = "depositMoney")
    private BigDecimal  depositMoney;
    /**
     * 充值币种
     */
    @Column(name = "depositCurrency")
    private String      depositCurrency;
    
    /**
     * Stored as free text, and nothing in this mapping restricts its values.
     */
    @Column(name = "depositMode")
    private String      depositMode;
    /**
     * 到账币种
     */
    @Column(name = "receiveCurrency")
    private String      receiveCurrency;
    /**
     * 到账金额
     */
    @Column(name = "receiveMoney")
    private BigDecimal  receiveMoney;
    /**
     * 充值币种兑估值比率
     */
    @Column(name = "deposit2valuateRate")
    private BigDecimal  deposit2valuateRate;
    /**
     * 到账币种兑估值比率
     */
    @Column(name = "receive2valuateRate")
    private BigDecimal  receive2valuateRate;
    /**
     * 固定收费类型
     */
    @Column(name = "fixedFeeType")
    private Integer     fixedFeeType;
    /**
     * 固定收费金额
     */
    @Column(name = "fixedFeeValue")
    private BigDecimal  fixedFeeValue;
    /**
     * 浮动收费类型
     */
    @Column(name = "floatFeeType")
    private Integer     floatFeeType;
    /**
     * 浮动收费值
     */
    @Column(name = "floatFeeValue")
    private BigDecimal  floatFeeValue;
    /**
     * 充值来源
     */
    @Column(name = "source")
    private Integer     source;
    /**
     * 对冲价差标记
     */
    @Column(name = "hedgingStatus")
    private Integer     hedgingStatus;
    /**
     * 订单状态
     */
    @Column(name = "status")
    private Integer     status;
    /**
     * 过期时间
     */
    @Column(name = "expireTime")
    private Date        expireTime;
    /**
     * 备注
     */
    @Column(name = "remark")
    private String      remark;
    /**
     * 充值子类型
     */
    @Column(name = "subType")
    private Integer     subType;
    
    /**
     * Like the other columns here, this is a wrapper or object type, so an unset column reads back
     * as null rather than a default value.
     */
    @Column(name = "platform")
    private String platform;
    
    /**
     * BigDecimal keeps the exact decimal scale that was stored, unlike double.
     */
    @Column(name = "agentFeeRate")
    private BigDecimal agentFeeRate;
    
    /**
     * No length is given in the mapping, so the database column's own limit decides how long a
     * value may be.
     */
    @Column(name = "notifyUrl")
    private String notifyUrl;
    
    @Column(name = "attach")
    private String attach;
    
    /**
     * This is a String while merchantId is a Long, so the two identifiers cannot be compared or
     * swapped directly in queries.
     */
    @Column(name = "userId")
    private String userId;
    
    /**
     * Stored as plain text with no format check in this class.
     */
    @Column(name = "userIp")
    private String userIp;
}
