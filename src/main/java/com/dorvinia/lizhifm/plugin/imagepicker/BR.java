package com.dorvinia.lizhifm.plugin.imagepicker;

/**
 * Property ids of the image picker's bindable properties; 0 means every property.
 */
public class BR {
    public static final int _all = 0;
    public static final int selected = 2;
}
