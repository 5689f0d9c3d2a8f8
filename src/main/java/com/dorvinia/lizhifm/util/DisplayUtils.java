/*
 * Converts density-independent sizes to pixels and builds pressed or normal icon resource names.
 */
package com.dorvinia.lizhifm.util;

import android.content.Context;

public class DisplayUtils {

    public static int dipToPx(Context context, float dip) {
        return round(context.getResources().getDisplayMetrics().density * dip);
    }

    /**
     * Adding 0.5 then truncating rounds halves up for positive values, e.g. 2.5 becomes 3, but
     * moves negatives toward zero, e.g. -1.7 becomes -1.
     */
    public static int round(float value) {
        return (int) (0.5F + value);
    }

    // Builds an icon resource name such as "ic_<name>_p" or "ic_<name>_n"
    public static String getIconName(String name, boolean pressed) {
        return new StringBuilder().append("ic_").append(name).append("_").append(pressed ? "p" : "n").toString();
    }
}
