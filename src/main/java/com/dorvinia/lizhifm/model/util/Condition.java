/*
 * Plain data holder that wraps the platform part of a display condition.
 */
package com.dorvinia.lizhifm.model.util;

public class Condition {
    public Platform platform;
}
