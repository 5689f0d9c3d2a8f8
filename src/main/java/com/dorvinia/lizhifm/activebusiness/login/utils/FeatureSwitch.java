/*
 * Reports a single feature flag that is hard-wired to enabled.
 */
package com.dorvinia.lizhifm.activebusiness.login.utils;

public class FeatureSwitch {

    public static boolean isEnabled() {
        return true;
    }
}
