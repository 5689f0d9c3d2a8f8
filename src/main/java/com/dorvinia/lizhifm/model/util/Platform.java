/*
 * Plain data holder: the Android part of a display condition.
 */
package com.dorvinia.lizhifm.model.util;

public class Platform {
    public Android android;
}
