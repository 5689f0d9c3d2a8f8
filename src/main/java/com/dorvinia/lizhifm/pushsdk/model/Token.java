/*
 * Wraps a single token string in a mutable public field.
 */
package com.dorvinia.lizhifm.pushsdk.model;

public class Token {
    public String token;

    public Token(String s) {
        token = s;
    }
}
