/*
 * Holds a public, mutable list of Long ids that starts as an empty ArrayList.
 */
package com.dorvinia.lizhifm.common.base.holders;

import java.util.ArrayList;
import java.util.List;

public class LongListHolder extends ValueHolder{
    public List<Long> ids = new ArrayList<>();
}
