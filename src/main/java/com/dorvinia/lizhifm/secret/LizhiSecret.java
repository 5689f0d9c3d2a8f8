package com.dorvinia.lizhifm.secret;

/**
 * Bridge to the app's native secret library (phone encryption, pay-parameter decryption, the
 * process id it signs requests with). The library and its keys are not part of this tree: nothing
 * loads it, so every native call here throws UnsatisfiedLinkError, and a job that reaches one ends
 * there.
 */
public class LizhiSecret {

    /**
     * Key the server hands out with a phone-state reply (op 26); null until one arrives, and then
     * callers use their own built-in key.
     */
    public static String LiZhiSecretKey;

    public static native long getEncryptPid();

    public static native String encryptPhone(String secretKey, String rand1, String rand2, String phone,
                                             String deviceModel, String userAgent);

    public static native String decrypt(String secretKey, String data);
}
