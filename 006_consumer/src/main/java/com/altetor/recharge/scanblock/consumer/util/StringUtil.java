package com.altetor.recharge.scanblock.consumer.util;

public class StringUtil {

	public static String appendString(String... args) {
		StringBuilder builder = new StringBuilder();
		for (String arg : args) {
			builder.append(arg);
		}
		return builder.toString();
	}
}
