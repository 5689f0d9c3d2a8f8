/*
 * Mutable box for one int, held in a public level field.
 */
package com.dorvinia.lizhifm.common.base.holders;

public class IntWrapper {
    public int level;
    public IntWrapper(int level) {
        this.level = level;
    }
}
