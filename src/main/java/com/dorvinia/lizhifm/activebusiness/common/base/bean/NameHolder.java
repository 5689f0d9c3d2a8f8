/*
 * Holds a single public, reassignable string value.
 */
package com.dorvinia.lizhifm.activebusiness.common.base.bean;

public class NameHolder {
    public String value;

    public NameHolder(String value) {
        this.value = value;
    }
}
