/*
 * Pairs a long id with a checked flag, both public and mutable.
 */
package com.dorvinia.lizhifm.common.base.holders;

public class IdFlagHolder extends ValueHolder{

    public long targetId;
    public boolean checked;

    public IdFlagHolder(long targetId, boolean checked) {
        this.targetId = targetId;
        this.checked = checked;
    }
}
