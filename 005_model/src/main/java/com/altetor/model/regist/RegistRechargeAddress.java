/*
 * Holds one row of regist_recharge_address, a record of registering a deposit address. It keeps
 * the coin key, chain tag and address, the kind of registration, callback details (a flag value, a
 * target URL and whether the callback happened), a success flag and free-form extra data. Columns
 * map through JPA annotations, and getters and setters copy values in and out without checks. The
 * database identity column supplies the id on insert.
 */
package com.altetor.model.regist;

import com.altetor.model.BaseModel;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * @Type RegistRechargeAddress.java
 */
@Table(name = "regist_recharge_address")
public class RegistRechargeAddress extends BaseModel {

	/**
	 * Keeps serialized instances readable while this value is unchanged.
	 */
	private static final long serialVersionUID = -8372227702996071071L;


	/** 主键 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id", unique = true, nullable = false)
	private Long id;
    /** 币种/链上币  */
    @Column(name = "primaryKeyId")
    private String primaryKeyId;
    
    /** 链上币标识  */
    @Column(name = "chainType")
    private String chainType;
    
	/** 地址 */
	@Column(name = "address")
	private String address;
	/** 注册类型 */
	@Column(name = "registType")
	private Integer registType;
	/** 回调,主要订单id或者员工id  */
	@Column(name = "callbackFlag")
	private String callbackFlag;
	/** 回调地址  */
    @Column(name = "callbackUrl")
    private String callbackUrl;
    /** 回调结果  */
    @Column(name = "isCallback")
    private Integer isCallback;
    /** 注册的结果  */
    @Column(name = "isSuccess")
    private Integer isSuccess;
	/** 扩展字段 */
	@Column(name = "extendData")
	private String extendData;


	/**
	 * Null before the row is inserted; the database assigns it.
	 */
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

    public String getPrimaryKeyId() {
        return primaryKeyId;
    }

    public void setPrimaryKeyId(String primaryKeyId) {
        this.primaryKeyId = primaryKeyId;
    }

    public String getChainType() {
        return chainType;
    }

    public void setChainType(String chainType) {
        this.chainType = chainType;
    }

    /**
     * Any string is accepted, with no format check against chainType.
     */
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

	public Integer getRegistType() {
		return registType;
	}

	public void setRegistType(Integer registType) {
		this.registType = registType;
	}

	/**
	 * An opaque string; its layout is up to whoever writes it.
	 */
	public String getExtendData() {
		return extendData;
	}

	public void setExtendData(String extendData) {
		this.extendData = extendData;
	}

    /**
     * Holds an order id or staff id as text, so numeric ids are kept in string form.
     */
    public String getCallbackFlag() {
        return callbackFlag;
    }

    public void setCallbackFlag(String callbackFlag) {
        this.callbackFlag = callbackFlag;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    /**
     * An Integer rather than a boolean, so null can mark a state that has not been recorded yet,
     * as distinct from either result.
     */
    public Integer getIsCallback() {
        return isCallback;
    }

    public void setIsCallback(Integer isCallback) {
        this.isCallback = isCallback;
    }

    public Integer getIsSuccess() {
        return isSuccess;
    }

    /**
     * Set independently of isCallback; nothing here ties a failed registration to skipping the
     * callback.
     */
    public void setIsSuccess(Integer isSuccess) {
        this.isSuccess = isSuccess;
    }

}
