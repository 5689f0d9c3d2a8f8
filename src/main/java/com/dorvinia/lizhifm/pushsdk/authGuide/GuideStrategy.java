package com.dorvinia.lizhifm.pushsdk.authGuide;

import android.support.v4.util.Pair;

import java.util.List;

public abstract class GuideStrategy {
    public static List<Pair> items;

    public abstract void apply();

    /**
     * Compares two version strings by their numbers, after any leading non-digits, so "V10.1" is
     * above "V7.5". A missing part counts as 0.
     */
    protected static int compareVersion(String a, String b) {
        String[] pa = a.replaceFirst("^\\D+", "").split("\\D+");
        String[] pb = b.replaceFirst("^\\D+", "").split("\\D+");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long x = i < pa.length && !pa[i].isEmpty() ? Long.parseLong(pa[i]) : 0;
            long y = i < pb.length && !pb[i].isEmpty() ? Long.parseLong(pb[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }
}
