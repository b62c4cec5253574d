/*
 * Table mapping for a chain row: status, chain type, coin number, accuracy and tag, plus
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
 * A chain the scanner serves; tag names its coinlib chain class.
 */
@Table(name = "chain")
@Data
public class Chain extends BaseModel {

	private static final long serialVersionUID = 1L;

	/**
	 * The database's identity column fills the key on insert, so it is null until then.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id", unique = true, nullable = false)
	private Long id;

	@Column(name = "status")
	private Integer status;

	@Column(name = "chainType")
	private String chainType;

	@Column(name = "coinNum")
	private Integer coinNum;

	@Column(name = "coinAccuracy")
	private Integer coinAccuracy;

	@Column(name = "tag")
	private String tag;
}
