/*
 * Serializable base type that adds no fields, only a fixed serial version.
 */
package com.altetor.vo.recharge;

import java.io.Serializable;

/**
 * Parent of RechargeInfoExtend.
 */
public class RechargeInfo implements Serializable {

	private static final long serialVersionUID = 1L;

}
