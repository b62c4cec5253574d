/*
 * Declares an empty class with no fields or methods.
 */
package com.altetor.coinlib.util.coin;

public class CoinUtil {
}
