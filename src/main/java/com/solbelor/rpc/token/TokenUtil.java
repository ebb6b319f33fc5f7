/*
 * Derives a request token by hashing the salt joined with a slice of the timestamp string,
 * returned as hex from Md5.md5Hex; GameBoxClient calls it for user creation and score submission.
 */
package com.solbelor.rpc.token;

import com.solbelor.util.Md5;

/**
 * Utility class for RPC token.
 *
 */
public abstract class TokenUtil {
    /**
     * Build token with salt and timestamp.
     *
     * @param salt The salt.
     * @param timestamp The timestamp.
     *
     * @return Hex representation of the token, or empty string when the timestamp is null or too short.
     */
    public static String buildToken(String salt, String timestamp) {
        salt = salt == null ? "" : salt;
        // Lengths up to 3 are rejected because timestamp.length() / 2 would be below the start
        // index 2 and subSequence would throw; length 4 gives an empty slice.
        if (timestamp == null || timestamp.length() <= 3) {
            return "";
        }

        // Takes characters from index 2 up to half the length, exclusive: a 28-character timestamp
        // yields indexes 2 to 13, twelve characters, appended after the salt before hashing.
        return Md5.md5Hex(salt + timestamp.subSequence(2, timestamp.length() / 2));
    }
}
