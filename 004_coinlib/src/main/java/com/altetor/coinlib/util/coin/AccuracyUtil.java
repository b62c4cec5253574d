/*
 * Scales a chain's integer amount text to coin units.
 */
package com.altetor.coinlib.util.coin;

import java.math.BigDecimal;
import java.math.BigInteger;

public class AccuracyUtil {

    /**
     * raw / 10^accuracy. raw is decimal text ("1500000") or 0x-hex ("0x16e360").
     */
    public static BigDecimal convert(String raw, int accuracy) {
        // trim lets padded text parse, and movePointLeft keeps the digits exact: "1500000" or
        // "0x16e360" with accuracy 6 both give 1.500000.
        String value = raw.trim();
        BigDecimal amount = value.startsWith("0x") || value.startsWith("0X")
                ? new BigDecimal(new BigInteger(value.substring(2), 16))
                : new BigDecimal(value);
        return amount.movePointLeft(accuracy);
    }
}
