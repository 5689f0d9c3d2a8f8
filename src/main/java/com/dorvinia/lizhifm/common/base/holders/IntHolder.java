/*
 * Mutable box for one int that callers can change in place.
 */
package com.dorvinia.lizhifm.common.base.holders;

public class IntHolder {
    public int count;

    public IntHolder(int count) {
        this.count = count;
    }

}
