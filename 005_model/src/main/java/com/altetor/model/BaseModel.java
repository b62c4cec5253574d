package com.altetor.model;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;

import lombok.Data;

/**
 * Creation and last-change times shared by every table model.
 */
@Data
public class BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "created")
	private Date created;

	@Column(name = "modified")
	private Date modified;

}
