/*
 * Holds one row of the order_audit_record table: the result of a first audit of an order, keyed by
 * invoice and sub-order type, with its time, status code, auditor and remark. Fields map to
 * columns through JPA annotations. Plain getters and setters read and write them without checks,
 * so any field stays null until set. The database assigns the id on insert.
 */
package com.altetor.model.record;

import com.altetor.model.BaseModel;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * @Type OrderAuditRecord.java
 */
@Table(name = "order_audit_record")
public class OrderAuditRecord extends BaseModel {

	/**
	 * Pins the Java serialization stream version, so serialized copies stay readable while this
	 * value is unchanged.
	 */
	private static final long serialVersionUID = -8264729765659384055L;

    /** 主键 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id", unique = true, nullable = false)
	private Long id;
	/** 订单发票号 */
	@Column(name = "invoice")
	private String invoice;
	/** 子订单类型 */
	@Column(name = "transType")
	private Integer transType;
	/** 第一次最后一次审核时间 */
    @Column(name = "audit1Time")
    private Date audit1Time;
	/** 第一次审核状态 */
	@Column(name = "audit1Status")
	private Integer audit1Status;
	/** 第一次最后一次审核人  */
    @Column(name = "auditor1")
    private String auditor1;
    /** 第一次最后一次审核备注  */
    @Column(name = "audit1Message")
    private String audit1Message;

    
	/**
	 * Null until the row is inserted, because the identity column is filled by the database.
	 */
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Integer getTransType() {
		return transType;
	}
	public void setTransType(Integer transType) {
		this.transType = transType;
	}
	public String getInvoice() {
		return invoice;
	}
	public void setInvoice(String invoice) {
		this.invoice = invoice;
	}
    /**
     * The setter stores the given Date reference as is, so later changes to that object also
     * change this record.
     */
    public Date getAudit1Time() {
        return audit1Time;
    }
    public void setAudit1Time(Date audit1Time) {
        this.audit1Time = audit1Time;
    }
    /**
     * An Integer code with no range check here; null means no status has been set.
     */
    public Integer getAudit1Status() {
        return audit1Status;
    }
    public void setAudit1Status(Integer audit1Status) {
        this.audit1Status = audit1Status;
    }
    public String getAuditor1() {
        return auditor1;
    }
    public void setAuditor1(String auditor1) {
        this.auditor1 = auditor1;
    }
    public String getAudit1Message() {
        return audit1Message;
    }
    public void setAudit1Message(String audit1Message) {
        this.audit1Message = audit1Message;
    }


}
