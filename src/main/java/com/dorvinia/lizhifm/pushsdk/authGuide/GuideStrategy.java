package com.dorvinia.lizhifm.pushsdk.authGuide;

import android.support.v4.util.Pair;

import java.util.List;

public abstract class GuideStrategy {
    public static List<Pair> items;

    public abstract void apply();
}
