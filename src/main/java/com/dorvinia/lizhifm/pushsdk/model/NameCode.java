/*
 * Pairs a name with an integer code in mutable public fields.
 */
package com.dorvinia.lizhifm.pushsdk.model;

public class NameCode {
    public String name;
    public int code;

    public NameCode(String name, int code) {
        this.name = name;
        this.code = code;
    }
}
