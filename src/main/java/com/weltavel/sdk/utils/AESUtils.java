/*
 * Encrypts text with AES in ECB mode, using the key's UTF-8 bytes as the AES key, and returns
 * Base64 on one line; the key must come to 16, 24 or 32 bytes.
 */
package com.weltavel.sdk.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding 加密，结果为 Base64（不换行）
 */
public class AESUtils {

    public static String AES_Encrypt(String key, String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
            return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, such as a key of the wrong length or a null argument, gives null
            // instead of an exception, so callers must expect null.
            return null;
        }
    }
}
