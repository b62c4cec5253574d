/*
 * Table mapping that pairs a chain type with an address, with a database-generated id and
 * BaseModel's created and modified times.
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
 * A registered address whose incoming payments are stored.
 */
@Table(name = "chain_coin_address")
@Data
public class ChainCoinAddress extends BaseModel {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until the insert returns the identity value.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id", unique = true, nullable = false)
	private Long id;

	@Column(name = "chainType")
	private String chainType;

	@Column(name = "address")
	private String address;
}
