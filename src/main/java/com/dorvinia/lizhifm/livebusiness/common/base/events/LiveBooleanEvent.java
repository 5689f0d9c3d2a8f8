/*
 * Boolean-typed holder with no constructor of its own, so it relies on ValueHolder's no-argument
 * constructor.
 */
package com.dorvinia.lizhifm.livebusiness.common.base.events;

import com.dorvinia.lizhifm.common.base.holders.ValueHolder;

public class LiveBooleanEvent extends ValueHolder<Boolean> {
}
