/*
 * Computes an HMAC-SHA1 tag of a string's UTF-8 bytes under a raw byte key, building a fresh Mac
 * on each call so callers share no state.
 */
package com.altetor.coinlib.util.security;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HMACSHA1 {

    private static final String HMAC_SHA1 = "HmacSHA1";

    /**
     * HmacSHA1 digest of the UTF-8 text under the key.
     */
    public static byte[] HmacSHA1Encrypt(String data, byte[] key) throws Exception {
        Mac mac = Mac.getInstance(HMAC_SHA1);
        mac.init(new SecretKeySpec(key, HMAC_SHA1));
        return mac.doFinal(data.getBytes("UTF-8"));
    }
}
