/*
 * Mutable pair of boolean flags; the one-argument constructor sets second to true.
 */
package com.dorvinia.lizhifm.common.base.holders;

/**
 * 标志位持有者，通用
 */
public class FlagPair{

    public boolean first;
    public boolean second;

    public FlagPair(boolean first) {
        this(first, true);
    }

    public FlagPair(boolean first, boolean second) {
        this.first = first;
        this.second = second;
    }
}
