/*
 * Lombok's @Data gives the transfer list its accessors, equals, hashCode and toString.
 */
package com.altetor.coinlib.translator.bean.vet;

import java.util.List;

import lombok.Data;

@Data
public class Output {
	private List<Transfer> transfers;
}
