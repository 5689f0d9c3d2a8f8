package com.dorvinia.lizhifm.livebusiness.common.utils;

/**
 * Whether the live room runs in its lighter mode (no little rocket, fewer effects); switched
 * through the live module's service.
 */
public class PerformanceOptimizationUtils {

    private static volatile boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }
}
