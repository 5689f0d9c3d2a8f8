package com.dorvinia.lizhifm.pay.order.modle;

/**
 * The server's pay public key, as the last public-key reply gave it; null or empty until one
 * arrives. Buy requests are not sent without it.
 */
public class PublicKey {
    public static String publicKey;
}
