/*
 * Raw ValueHolder subclass with no members; only its type tells it apart from EmptyLiveEvent.
 */
package com.dorvinia.lizhifm.livebusiness.common.base.events;

import com.dorvinia.lizhifm.common.base.holders.ValueHolder;

public class LiveEmptyNoticeEvent extends ValueHolder {
}
