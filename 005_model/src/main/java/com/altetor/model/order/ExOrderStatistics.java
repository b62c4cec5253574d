/*
 * Maps one row of ex_order_statistics, which holds summed order, settlement and fee amounts for
 * one merchant, each with its coin code, plus an order count, a date and a statistics type. Lombok
 * generates only getters and setters, so equals and hashCode fall back to object identity.
 */
package com.altetor.model.order;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * Implements Serializable without declaring a serialVersionUID, so the JVM computes one from the
 * class structure. Adding or removing a field changes that value.
 */
@Table(name = "ex_order_statistics")
@Getter
@Setter
public class ExOrderStatistics implements Serializable {

    /**
     * With IDENTITY generation the database assigns the id on insert, so a new instance has a null
     * id until it is saved. Every money field has its own coin field, and amounts only line up
     * with each other when their coin codes match.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", unique = true, nullable = false)
    private Long          id;
    /**
     * 商户ID
     */
    @Column(name = "merchantId")
    private Long          merchantId;
    /**
     * 下单币种
     */
    @Column(name = "orderCoin")
    private String        orderCoin;
    /**
     * 结算币种
     */
    @Column(name = "settleCoin")
    private String        settleCoin;
    /**
     * 手续费币种
     */
    @Column(name = "chargeCoin")
    private String        chargeCoin;
    /**
     * 下单总金额
     */
    @Column(name = "orderMoney")
    private BigDecimal    orderMoney;
    /**
     * 结算总金额
     */
    @Column(name = "settleMoney")
    private BigDecimal    settleMoney;
    /**
     * 手续费总金额
     */
    @Column(name = "chargeMoney")
    private BigDecimal    chargeMoney;
    /**
     * 日期
     */
    @Column(name = "date")
    private Date          date;
    /**
     * 单数
     */
    @Column(name = "total")
    private Integer       total;
    /**
     * 统计类型
     */
    @Column(name = "type")
    private Integer       type;
    /**
     * 浮动手续费
     */
    @Column(name = "floatFee")
    private BigDecimal    floatFee;
    /**
     * 浮动手续费币种
     */
    @Column(name = "floatFeeCoin")
    private String        floatFeeCoin;
    /**
     * 固定手续费
     */
    @Column(name = "fixedFee")
    private BigDecimal    fixedFee;
    /**
     * 固定手续费币种
     */
    @Column(name = "fixedFeeCoin")
    private String        fixedFeeCoin;
}
