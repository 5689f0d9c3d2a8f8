/*
 * Holds an Android View as value with a public visible flag that defaults to false.
 */
package com.dorvinia.lizhifm.livebusiness.common.base.events;

import android.view.View;

import com.dorvinia.lizhifm.common.base.holders.ValueHolder;

public class LiveViewEvent extends ValueHolder<View> {
    public boolean visible;
}
