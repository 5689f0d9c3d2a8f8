package com.dorvinia.lizhifm.common;

/**
 * Switches for features that are built but not always on.
 */
public class FeatureFlags {

    /**
     * The floating bottom player on screens that wrap their content in activity_base. Off: the
     * player views it needs are not part of this build.
     */
    public static boolean bottomPlayerEnabled = false;
}
