package com.dorvinia.lizhifm.livebusiness.common.base.events;

import com.dorvinia.lizhifm.common.base.holders.ValueHolder;

/**
 * 未指定类型的事件
 */
public class UnspecifiedEvent extends ValueHolder {
}
