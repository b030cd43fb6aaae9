/*
 * Turns text into Base64-wrapped AES ciphertext and back. Both methods build the key fresh from
 * the same 16-byte array and request plain "AES", so they get the provider's default mode and
 * padding and stay compatible.
 */
package com.priladex.swimapp.fragmenttab.utils;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptor {
    // Placeholder 16-byte AES key
    private static final byte[] secretKeyBytes = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0};

    public static String decrypt(String encryptedText) throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Key key = createKey();
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, key);

        // DEFAULT decoding accepts line breaks; text that is not Base64 makes Base64.decode throw
        // IllegalArgumentException, and a wrong key or corrupt data usually surfaces as
        // BadPaddingException.
        byte[] decoded = Base64.decode(encryptedText.getBytes(), Base64.DEFAULT);
        byte[] cipherText = cipher.doFinal(decoded);

        return new String(cipherText);
    }

    /** The reverse of decrypt: AES, then Base64. */
    public static String encrypt(String plainText) throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, createKey());
        // NO_WRAP gives single-line output, which decrypt accepts; both methods use the platform
        // charset for text bytes.
        return Base64.encodeToString(cipher.doFinal(plainText.getBytes()), Base64.NO_WRAP);
    }

    private static Key createKey() {
        // A 16-byte array gives an AES-128 key.
        return new SecretKeySpec(secretKeyBytes, "AES");
    }
}
