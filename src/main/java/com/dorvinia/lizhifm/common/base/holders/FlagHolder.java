/*
 * Boxes one boolean whose field only this package can reach.
 */
package com.dorvinia.lizhifm.common.base.holders;

public class FlagHolder{

    boolean enabled;
    public FlagHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
