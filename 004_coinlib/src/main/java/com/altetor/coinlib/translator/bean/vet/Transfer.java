/*
 * A single value transfer of a VeChain output; Lombok @Data adds the accessors.
 */
package com.altetor.coinlib.translator.bean.vet;

import lombok.Data;

@Data
public class Transfer {
	private String sender;
	private String recipient;
	//十六进制数量，如 0xde0b6b3a7640000
	private String amount;
}
