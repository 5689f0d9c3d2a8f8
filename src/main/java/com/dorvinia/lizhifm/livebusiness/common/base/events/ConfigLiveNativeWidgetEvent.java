/*
 * Carries one ConfigLiveNativeWidgetParam in the inherited ValueHolder value, with no fields or
 * logic of its own.
 */
package com.dorvinia.lizhifm.livebusiness.common.base.events;

import com.dorvinia.lizhifm.common.base.holders.ValueHolder;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.ConfigLiveNativeWidgetParam;

public class ConfigLiveNativeWidgetEvent extends ValueHolder<ConfigLiveNativeWidgetParam> {
}
