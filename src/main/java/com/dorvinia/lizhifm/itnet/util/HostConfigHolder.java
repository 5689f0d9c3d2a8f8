/*
 * Keeps one process-wide mutable HostConfig reference, which stays null until some code assigns
 * it.
 */
package com.dorvinia.lizhifm.itnet.util;

import com.dorvinia.lizhifm.itnet.HostConfig;

public class HostConfigHolder {
    public static HostConfig hostConfig;
}
