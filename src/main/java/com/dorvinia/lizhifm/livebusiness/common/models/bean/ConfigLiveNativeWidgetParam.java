package com.dorvinia.lizhifm.livebusiness.common.models.bean;

/**
 * Parameters the H5 side sends to configure a native widget of the live room.
 */
public class ConfigLiveNativeWidgetParam {
}
