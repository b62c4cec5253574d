/*
 * Table mapping for a stored payment. It records where the payment sits (block hash, block number,
 * transaction index and output), who paid whom, how much and any memo, and the raw data and time.
 * Integer flags cover validity, first notification, consumption and two sign fields.
 */
package com.altetor.model.chain;

import com.altetor.model.BaseModel;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * A stored payment to a registered address, one per txKey.
 */
@Table(name = "chain_block_transaction_record")
@Data
public class ChainBlockTransactionRecord extends BaseModel {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id", unique = true, nullable = false)
	private Long id;

	@Column(name = "chainType")
	private String chainType;

	/**
	 * The class doc makes txKey unique per record, so it names one payment even when a single
	 * transaction hash carries several.
	 */
	@Column(name = "txKey")
	private String txKey;

	@Column(name = "txHash")
	private String txHash;

	@Column(name = "coinCode")
	private String coinCode;

	@Column(name = "blockHash")
	private String blockHash;

	@Column(name = "blockNumber")
	private Long blockNumber;

	@Column(name = "transactionIndex")
	private Integer transactionIndex;

	@Column(name = "vout")
	private Integer vout;

	@Column(name = "fromAddr")
	private String fromAddr;

	@Column(name = "toAddr")
	private String toAddr;

	@Column(name = "amount")
	private BigDecimal amount;

	@Column(name = "memo")
	private String memo;

	/**
	 * The transaction time is kept as text, not as a date.
	 */
	@Column(name = "txTime")
	private String txTime;

	@Column(name = "txData")
	private String txData;

	@Column(name = "isValid")
	private Integer isValid;

	@Column(name = "isFirstNotify")
	private Integer isFirstNotify;

	@Column(name = "isConsume")
	private Integer isConsume;

	@Column(name = "sign1")
	private Integer sign1;

	@Column(name = "sign2")
	private Integer sign2;
}
