/*
 * Long-typed holder without constructors, built through ValueHolder's no-argument constructor.
 */
package com.dorvinia.lizhifm.livebusiness.common.base.events;

import com.dorvinia.lizhifm.common.base.holders.ValueHolder;

public class LiveLongEvent extends ValueHolder<Long> {
}
