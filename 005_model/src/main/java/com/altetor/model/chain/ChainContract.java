/*
 * Maps a chain_contract row to a Lombok @Data bean: a token contract on a chain, keyed by the
 * identity column id, with its chainType, status, coin code, coinNum, coinAccuracy and contract
 * address.
 */
package com.altetor.model.chain;

import com.altetor.model.BaseModel;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * A token contract on a chain.
 */
@Table(name = "chain_contract")
@Data
public class ChainContract extends BaseModel {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id", unique = true, nullable = false)
	private Long id;

	@Column(name = "chainType")
	private String chainType;

	/**
	 * status, coinNum and coinAccuracy are boxed Integers, so a NULL column reads as null rather
	 * than 0.
	 */
	@Column(name = "status")
	private Integer status;

	@Column(name = "coinCode")
	private String coinCode;

	@Column(name = "coinNum")
	private Integer coinNum;

	@Column(name = "coinAccuracy")
	private Integer coinAccuracy;

	@Column(name = "contractAddr")
	private String contractAddr;
}
