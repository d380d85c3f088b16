package com.elneren.app.util;

import android.util.Base64;

import com.elneren.app.cache.ApiUrls;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encodes what the app sends in secret: credentials with the server's RSA public key
 * (ApiUrls.keyData), a request body with a one-time 8-character key (DES), and that key itself
 * with the public key. Every result is Base64 text; null when the input can't be encoded.
 */
public class CryptoUtils {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static PublicKey publicKey;

    /**
     * A credential (phone, id or password) encrypted with the server's public key.
     */
    public static String encrypt(String plainText) {
        if (plainText == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, getPublicKey());
            return toBase64(cipher.doFinal(plainText.getBytes(UTF_8)));
        } catch (GeneralSecurityException e) {
            Logger.error("CryptoUtils", e.toString());
            return null;
        }
    }

    /**
     * A request body encrypted with a one-time key of 8 characters.
     */
    public static String encrypt(String plainText, String key) {
        if (plainText == null || key == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(UTF_8), "DES"));
            return toBase64(cipher.doFinal(plainText.getBytes(UTF_8)));
        } catch (GeneralSecurityException e) {
            Logger.error("CryptoUtils", e.toString());
            return null;
        }
    }

    /**
     * The one-time key, encrypted with the server's public key so only the server can read the body.
     */
    public static String encryptKey(String key) {
        return encrypt(key);
    }

    public static String deriveKey(String key) {
        return encryptKey(key);
    }

    private static synchronized PublicKey getPublicKey() throws GeneralSecurityException {
        if (publicKey == null) {
            byte[] der = Base64.decode(ApiUrls.keyData, Base64.DEFAULT);
            publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
        }
        return publicKey;
    }

    private static String toBase64(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
