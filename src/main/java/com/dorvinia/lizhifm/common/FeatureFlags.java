package com.dorvinia.lizhifm.common;

/**
 * Switches for features that are built but not always on.
 */
public class FeatureFlags {

    /**
     * The floating bottom player on screens that wrap their content in activity_base.
     */
    public static boolean bottomPlayerEnabled = true;
}
