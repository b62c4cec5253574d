package com.altetor.coinlib.service.bitcoin;

import com.altetor.coinlib.enums.ExceptionType;
import com.altetor.coinlib.exception.CoinException;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.bitcoinj.core.AddressFormatException;
import org.bitcoinj.core.Base58;
import org.bitcoinj.core.Bech32;

/**
 * Checks Bitcoin-style addresses (BTC, LTC, BCH legacy): base58check with a known version byte, or
 * bech32/bech32m segwit with a known prefix.
 */
public class BitcoinValidator {

    // P2PKH / P2SH version bytes: BTC main, BTC test and regtest, LTC main, LTC test
    private static final List<Integer> VERSIONS = Arrays.asList(0x00, 0x05, 0x6f, 0xc4, 0x30, 0x32, 0x3a);

    private static final List<String> HRPS = Arrays.asList("bc", "tb", "bcrt", "ltc", "tltc", "rltc");

    /**
     * @throws CoinException when the address is blank
     */
    public static boolean validate(String address) throws CoinException {
        if (StringUtils.isBlank(address)) {
            throw new CoinException(ExceptionType.VALIDATE_ADDRESS, "address 为空");
        }
        int separator = address.lastIndexOf('1');
        try {
            if (separator > 0 && HRPS.contains(address.substring(0, separator).toLowerCase())) {
                return validSegwit(Bech32.decode(address));
            }
            byte[] payload = Base58.decodeChecked(address);
            return payload.length == 21 && VERSIONS.contains(payload[0] & 0xFF);
        } catch (AddressFormatException e) {
            return false;
        }
    }

    private static boolean validSegwit(Bech32.Bech32Data bech32) {
        if (bech32.data.length < 1) {
            return false;
        }
        int version = bech32.data[0];
        int programLength = (bech32.data.length - 1) * 5 / 8;
        if (version == 0) {
            return bech32.encoding == Bech32.Encoding.BECH32 && (programLength == 20 || programLength == 32);
        }
        return version <= 16 && bech32.encoding == Bech32.Encoding.BECH32M && programLength >= 2 && programLength <= 40;
    }
}
