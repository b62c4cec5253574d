/*
 * appendString passes its varargs straight to coinlib's StringUtil.appendArgs.
 */
package com.altetor.recharge.scanblock.consumer.util;

public class StringUtil {

	public static String appendString(String... args) {
		return com.altetor.coinlib.util.string.StringUtil.appendArgs(args);
	}
}
