package com.altetor.coinlib.service.bcb;

import com.altetor.coinlib.enums.ExceptionType;
import com.altetor.coinlib.exception.CoinException;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;
import org.bitcoinj.core.AddressFormatException;
import org.bitcoinj.core.Base58;
import org.bouncycastle.crypto.digests.RIPEMD160Digest;

/**
 * BCB address check: the chain id "bcb", then base58 of the 20-byte key hash and a 4-byte
 * checksum, the first bytes of RIPEMD160 of that hash.
 */
public class BcbValidator {

    private static final String CHAIN_ID = "bcb";

    /**
     * @throws CoinException when the address is blank
     */
    public static boolean validate(String address) throws CoinException {
        if (StringUtils.isBlank(address)) {
            throw new CoinException(ExceptionType.VALIDATE_ADDRESS, "address 为空");
        }
        if (!address.startsWith(CHAIN_ID)) {
            return false;
        }
        byte[] decoded;
        try {
            decoded = Base58.decode(address.substring(CHAIN_ID.length()));
        } catch (AddressFormatException e) {
            return false;
        }
        if (decoded.length != 24) {
            return false;
        }
        RIPEMD160Digest digest = new RIPEMD160Digest();
        digest.update(decoded, 0, 20);
        byte[] hash = new byte[digest.getDigestSize()];
        digest.doFinal(hash, 0);
        return Arrays.equals(Arrays.copyOf(hash, 4), Arrays.copyOfRange(decoded, 20, 24));
    }
}
