/*
 * fastjson fills this class from an Omni node's transaction JSON, matching each key to the field
 * of the same spelling. fee and amount are BigDecimal so that decimal text keeps its exact digits.
 */
package com.altetor.coinlib.translator.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * An Omni Layer transaction, named as the Omni node sends its fields.
 */
@Data
public class OmniTransaction {
	private String txid;
	private BigDecimal fee;
	private String sendingaddress;
	private String referenceaddress;
	private Boolean ismine;
	private Integer version;
	private Integer type_int;
	private String type;
	private String propertyid;
	private String propertyname;
	private Boolean divisible;
	private BigDecimal amount;
	private Boolean valid;
	private String blockhash;
	//Omni 以秒为单位
	@JSONField(format = "unixtime")
	private Date blocktime;
	private Integer positioninblock;
	private Integer block;
	private Integer confirmations;
}
