/*
 * Raw, untyped ValueHolder subclass with no fields, constructors or methods of its own.
 */
package com.dorvinia.lizhifm.livebusiness.common.base.events;

import com.dorvinia.lizhifm.common.base.holders.ValueHolder;

public class EmptyLiveEvent extends ValueHolder {
}
