package com.altetor.coinlib.bean;

import java.math.BigDecimal;

import lombok.Data;

/**
 * What a hot-wallet transfer pays and to whom; BaseChain.transform copies it into TransformBean.
 */
@Data
public class TransformBaseParameter {
	//系统流水号
	private String serialNumber;
	private String userName;
	private String toAddr;
	private BigDecimal amount;
	private String coinCode;
}
