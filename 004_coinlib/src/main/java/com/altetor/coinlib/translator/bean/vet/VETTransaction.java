package com.altetor.coinlib.translator.bean.vet;

import java.util.List;

import lombok.Data;

/**
 * A VeChain transaction receipt: its outputs and where it stands in the chain.
 */
@Data
public class VETTransaction {
	private List<Output> outputs;
	private Meta meta;
	private boolean reverted;

	@Data
	public static class Meta {
		private String txID;
		private String blockID;
		private Long blockNumber;
		//秒
		private Long blockTimestamp;
	}
}
