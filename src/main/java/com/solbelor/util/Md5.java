/*
 * Hex MD5 of a string, used to turn image links into cache file names.
 */
package com.solbelor.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5 {
    /**
     * Lower-case hex MD5 of the string's UTF-8 bytes.
     */
    public static String md5Hex(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                // Masking with 0xff and padding to two digits gives exactly 32 characters: byte -1
                // becomes ff and byte 10 becomes 0a.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to be reached.
            throw new IllegalStateException(e);
        }
    }
}
