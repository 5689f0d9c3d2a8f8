package com.dorvinia.lizhifm.views.x5;

/**
 * Whether this app sets up the X5 web engine at all once the app config asks for it. On by
 * default; turning it off keeps every web view on the system engine.
 */
public class X5Config {

    public static volatile boolean enabled = true;
}
