package com.dorvinia.lizhifm.secret;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the app's native secret library, which is not in this tree: a small working
 * replacement in Java, not the library's own scheme. getEncryptPid gives this process's id;
 * encryptPhone encrypts the phone with AES (key: the first 16 bytes of SHA-256 of the secret key,
 * IV: the same of rand1 + rand2), Base64 without wrapping; decrypt reverses AES with the secret
 * key's bytes (ECB) on Base64 data. The backend stand-in knows the same scheme and reads the phone
 * back with either key.
 */
public class LizhiSecret {

    /**
     * Key the server hands out with a phone-state reply (op 26); null until one arrives, and then
     * callers use their own built-in key.
     */
    public static String LiZhiSecretKey;

    public static long getEncryptPid() {
        return android.os.Process.myPid();
    }

    public static String encryptPhone(String secretKey, String rand1, String rand2, String phone,
                                      String deviceModel, String userAgent) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key(secretKey), new IvParameterSpec(sha16(rand1 + rand2)));
            return Base64.encodeToString(cipher.doFinal(phone.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(String secretKey, String data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key(secretKey));
            return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static SecretKeySpec key(String secretKey) throws Exception {
        return new SecretKeySpec(sha16(secretKey), "AES");
    }

    private static byte[] sha16(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes("UTF-8"));
        byte[] out = new byte[16];
        System.arraycopy(d, 0, out, 0, 16);
        return out;
    }
}
