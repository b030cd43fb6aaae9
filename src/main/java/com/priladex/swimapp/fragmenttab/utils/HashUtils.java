/*
 * Turns text into its SHA-256 digest written as 64 lower-case hex characters; the text must not be
 * null, because getBytes is called on it.
 */
package com.priladex.swimapp.fragmenttab.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {

    /** Lower-case hex SHA-256 of the UTF-8 text, or null when the digest is not available. */
    public static String hash(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // %02x pads each byte to two digits, and formatting a Byte uses its unsigned 8-bit
                // value, so -1 gives "ff".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
