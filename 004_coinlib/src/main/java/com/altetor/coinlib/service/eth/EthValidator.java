package com.altetor.coinlib.service.eth;

import org.web3j.crypto.WalletUtils;

/**
 * Ethereum-style address check: 0x and 40 hex digits.
 */
public class EthValidator {

    public static boolean validate(String address) {
        return address != null && address.startsWith("0x") && WalletUtils.isValidAddress(address);
    }
}
