/*
 * Holds a chain type, an address and an operation kind as a mutable serializable value. The
 * two-argument constructor always sets the operation to ADD. The three-argument constructor takes
 * the operation from the caller and does not check it.
 */
package com.altetor.vo.chain;

import java.io.Serializable;

public class AddressInfo implements Serializable {

	/**
	 * Keeping this constant unchanged lets previously serialized instances still be read after
	 * changes that leave the fields compatible.
	 */
	private static final long serialVersionUID = 7402825364582306034L;
	
	public enum OperateType {ADD, DEL, DEL_ALL}

	private String chainType;
	private String address;
	private OperateType type;

	public AddressInfo(String chainType, String address) {
		this.chainType = chainType;
		this.address = address;
		this.type = OperateType.ADD;
	}

	public AddressInfo(String chainType, String address, OperateType type) {
		this.chainType = chainType;
		this.address = address;
		this.type = type;
	}

	public String getChainType() {
		return chainType;
	}

	public void setChainType(String chainType) {
		this.chainType = chainType;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public OperateType getType() {
		return type;
	}

	public void setType(OperateType type) {
		this.type = type;
	}
}
