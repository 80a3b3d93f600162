/*
 * Encrypts text with AES in CBC mode under a key stretched from a password by PBKDF2, and reverses
 * the process. encrypt draws a fresh salt and IV from one shared SecureRandom and returns three
 * Base64 fields joined by "]": salt, IV, ciphertext. decrypt splits that string, rebuilds the key
 * from the stored salt and deciphers it. Empty text or password, and any crypto failure, surface
 * as RuntimeException.
 */
package com.mibevo.neomobile.util;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class EncryptionUtils {

    private static SecureRandom random = new SecureRandom();

    public static String encrypt (String text, String password) {
        String result;

        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(password)) {
            throw new RuntimeException("Encryption has failed. Text or password is empty");
        }

        // A new 8-byte salt on each call means the same text and password give a different output
        // every time. The salt is stored in the first field so that decrypt can derive the same
        // key.
        final byte[] salt = new byte[8];
        random.nextBytes(salt);
        try {
            final SecretKey secretKey = deriveKey(salt, password);
            final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The IV length follows the cipher block size, 16 bytes for AES. The output is
            // therefore 12 Base64 characters of salt and 24 of IV, and a 5-byte text pads to one
            // 16-byte block, which adds another 24 characters.
            final byte[] iv = new byte[cipher.getBlockSize()];
            random.nextBytes(iv);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(iv));
            final byte[] cipherText = cipher.doFinal(text.getBytes("UTF-8"));

            // salt]iv]cipherText
            result = String.format(
                    "%s%s%s%s%s",
                    Base64.encodeToString(salt, Base64.NO_WRAP),
                    "]",
                    Base64.encodeToString(iv, Base64.NO_WRAP),
                    "]",
                    Base64.encodeToString(cipherText, Base64.NO_WRAP)
            );
        }
        catch (GeneralSecurityException | UnsupportedEncodingException e) {
            LogUtils.error("EncryptionUtils", "Encryption failed " + e.getMessage());
            throw new RuntimeException(e);
        }

        return result;
    }

    public static String decrypt (String text, String password) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(password)) {
            throw new RuntimeException("Decryption failed. Text or password is empty");
        }
        return decryptText(text, password);
    }

    private static SecretKey deriveKey(byte[] salt, String password) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // The 1000 iterations and 256-bit length are not stored in the output, so changing them
        // makes every earlier string undecryptable. The salt length can change, because decrypt
        // reads the salt back from the text.
        final PBEKeySpec pbeKeySpec = new PBEKeySpec(password.toCharArray(), salt, 1000, 256);
        final SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        return new SecretKeySpec(secretKeyFactory.generateSecret(pbeKeySpec).getEncoded(), "AES");
    }

    private static String decryptText(String encryptedText, String password) {

        String result;

        // The "]" separator cannot occur in standard Base64 output, so a well-formed value splits
        // into exactly three fields.
        final String[] fields = encryptedText.split("]");
        if (fields.length != 3) {
            throw new IllegalArgumentException("Invalid encrypted text format. encryptedText = [" + encryptedText + "]");
        }

        final byte[] salt = Base64.decode(fields[0], Base64.NO_WRAP);
        final byte[] iv = Base64.decode(fields[1], Base64.NO_WRAP);
        final byte[] cipherText = Base64.decode(fields[2], Base64.NO_WRAP);

        try {
            final SecretKey secretKey = deriveKey(salt, password);
            final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(iv));
            final byte[] plaintext = cipher.doFinal(cipherText);
            result = new String(plaintext, "UTF-8");
        }
        catch (GeneralSecurityException | UnsupportedEncodingException e) {
            LogUtils.error("EncryptionUtils",
                    "Decryption has failed. Probably you are using wrong password or text isn't encrypted: " + e.getMessage());
            throw new RuntimeException(e);
        }

        return result;
    }
}
