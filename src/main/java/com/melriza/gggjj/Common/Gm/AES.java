package com.melriza.gggjj.Common.Gm;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Field-level AES (ECB, PKCS5) the log-in calls use, Base64 out, with the key from the app's
 * settings.
 */
public class AES {
    private final SecretKeySpec key;

    /**
     * The key is the UTF-8 bytes of the string. It must be 16, 24 or 32 bytes long, or init fails
     * in encrypt.
     */
    public AES(String key) {
        this.key = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
    }

    public String encrypt(String plain) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any cipher failure, a wrong key length included, is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
