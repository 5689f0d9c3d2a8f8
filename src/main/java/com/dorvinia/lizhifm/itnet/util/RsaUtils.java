/*
 * Converts between UTF-8 strings and Base64 RSA ciphertext using RSA/ECB/PKCS1Padding. encrypt
 * encrypts the string's bytes as one block and Base64-encodes the result; decrypt Base64-decodes
 * its input and decrypts it in 128-byte blocks. Both get their key from createPublicKey and return
 * null on any exception instead of throwing.
 */
package com.dorvinia.lizhifm.itnet.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtils {
    /**
     * Base64-decodes the key text, wraps the bytes as an X.509 key spec and has KeyFactory build a
     * public key for the named algorithm; malformed Base64 or key bytes throw to the caller.
     */
    private static PublicKey createPublicKey(String keyAlgorithm, String keyDec) throws
            NoSuchAlgorithmException, Exception {
        byte[] keyBytes = Base64.decode(keyDec, Base64.DEFAULT);

        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(keyAlgorithm);
        return keyFactory.generatePublic(keySpec);
    }

    public static String encrypt(String content) {

        String base64EncodStr = null;
        try {
            PublicKey publicKey = createPublicKey("",
                    "");
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // A single doFinal means the whole UTF-8 input must fit one RSA block; longer input
            // throws, which the catch turns into null.
            byte[] result = cipher.doFinal(content.getBytes("UTF-8"));
            // NO_WRAP keeps the Base64 output free of line breaks.
            base64EncodStr = new String(Base64.encode(result, Base64.NO_WRAP));
        } catch (Exception e) {
            base64EncodStr = null;
        }
        return base64EncodStr;

    }


    public static String decrypt(String content) {
        String decodeStr = null;
        try {
            PublicKey publicKey = createPublicKey("",
                    "");
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, publicKey);
            byte[] content_byte = Base64.decode(content, Base64.DEFAULT);
            InputStream ins = new ByteArrayInputStream(content_byte);
            ByteArrayOutputStream writer = new ByteArrayOutputStream();
            byte[] buf = new byte[128]; // 加密数据块为128字节
            int bufl; // 读取到的密文字节长度
            // Each read of up to 128 bytes is decrypted on its own and the plaintexts are appended
            // in order, so 256 bytes of ciphertext take two doFinal calls.
            while ((bufl = ins.read(buf)) != -1) {
                byte[] block = null;
                // A full read reuses buf directly; a shorter final read is copied into an array of
                // exact length so that stale bytes from the previous block are not decrypted.
                if (buf.length == bufl) {
                    block = buf;
                } else {
                    block = new byte[bufl];
                    for (int i = 0; i < bufl; i++) {
                        block[i] = buf[i];
                    }
                }
                writer.write(cipher.doFinal(block));
            }
            decodeStr = new String(writer.toByteArray(), "utf-8");
        } catch (Exception e) {
            decodeStr = null;
        }
        return decodeStr;
    }
}
