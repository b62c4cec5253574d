/*
 * Maps a chain_service_config row to a Lombok @Data bean: for one chainType, a source's sourceType
 * and sourceTag plus the protocol, ip, port, user, password and accessKey used to reach it, with
 * id taken from the database's identity column.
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
 * Where a chain's data source (or, under the chain type 每次都查我, the wallet) is reached.
 */
@Table(name = "chain_service_config")
@Data
public class ChainServiceConfig extends BaseModel {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id", unique = true, nullable = false)
	private Long id;

	@Column(name = "chainType")
	private String chainType;

	@Column(name = "sourceType")
	private String sourceType;

	@Column(name = "sourceTag")
	private String sourceTag;

	@Column(name = "protocol")
	private String protocol;

	@Column(name = "ip")
	private String ip;

	/**
	 * Boxed, so a row with no port reads as null rather than 0.
	 */
	@Column(name = "port")
	private Integer port;

	@Column(name = "user")
	private String user;

	@Column(name = "password")
	private String password;

	@Column(name = "accessKey")
	private String accessKey;
}
