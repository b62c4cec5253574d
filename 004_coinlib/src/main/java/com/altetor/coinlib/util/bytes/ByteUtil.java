package com.altetor.coinlib.util.bytes;

public class ByteUtil {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * Coin type of a contract: its chain's number in the high 16 bits and its own in the low 16
     * bits, e.g. contract 1 on chain 60 gives 0x003C0001.
     */
    public static int convertInt(int contractCoinNum, int chainCoinNum) {
        return (chainCoinNum << 16) | (contractCoinNum & 0xFFFF);
    }

    /**
     * Four bytes, big-endian: 60 gives 00 00 00 3c.
     */
    public static byte[] intToByteArray(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    /**
     * Lower-case hex text, two digits a byte.
     */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(HEX[(b >> 4) & 0xF]).append(HEX[b & 0xF]);
        }
        return builder.toString();
    }

    public static String bytes2hexString(byte[] bytes) {
        return bytesToHexString(bytes);
    }

    /**
     * Hex text, in either case, to bytes.
     */
    public static byte[] hexStringToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
