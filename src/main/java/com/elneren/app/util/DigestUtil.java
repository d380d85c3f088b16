/*
 * Turns the finished digest of a MessageDigest into lowercase hex, two characters per byte;
 * calling digest() also resets md for reuse.
 */
package com.elneren.app.util;

import java.security.MessageDigest;

/**
 * Utility class for digest.
 */
public class DigestUtil {

    /**
     * Gets base16-encoded digest (converted to hex string).
     */
    public static String toHexString(MessageDigest md) {
        byte[] digest = md.digest();
        StringBuffer stringBuffer = new StringBuffer("");
        for (int i = 0; i < digest.length; i++) {
            int c = digest[i];
            // Bytes are signed, so -1 becomes 255 and prints "ff", and a value under 16 such as 10
            // gets a leading zero to give "0a".
            if (c < 0) {
                c += 256;
            }
            if (c < 16) {
                stringBuffer.append("0");
            }
            stringBuffer.append(Integer.toHexString(c));
        }
        return stringBuffer.toString();
    }
}
