/*
 * Wraps a single alias string in a mutable public field.
 */
package com.dorvinia.lizhifm.pushsdk.model;

public class Alias {
    public String alias;

    public Alias(String s) {
        alias = s;
    }
}
