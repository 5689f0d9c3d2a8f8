/*
 * Supplies an empty guide item list, so the popup would have no rows.
 */
package com.dorvinia.lizhifm.pushsdk.authGuide;

import java.util.ArrayList;

public class DefaultGuideStrategy extends GuideStrategy {
    @Override
    public void apply() {
        items = new ArrayList<>();
    }
}
