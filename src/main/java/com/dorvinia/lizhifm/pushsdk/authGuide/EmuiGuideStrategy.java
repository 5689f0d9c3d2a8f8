/*
 * Fills the guide item list with two steps and writes stored status codes for auth items according
 * to the ROM version. It first seeds every item from 1 to 27 using AuthConfig. For versions 4.0
 * and above it then overwrites a fixed set of items through applyStatusDefaults(). The result
 * fields record the version band, a guide code and whether the version is supported.
 */
package com.dorvinia.lizhifm.pushsdk.authGuide;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import java.util.ArrayList;

public class EmuiGuideStrategy extends GuideStrategy {

    private boolean supported = true;


    private String versionLabel;
    private String versionName;
    private int guideCode;
    private int majorVersion;

    @Override
    public void apply() {


        // Each Pair holds a display label and a name that the popup uses both as a flag key and as
        // the method to invoke on this strategy.
        Pair item = new Pair("进行后台设置", "openBackgroundProtectActivity");
        Pair subItem1 = new Pair("开启关键权限", "openNormalAuthSetting");

        items = new ArrayList<>();
        items.add(item);
        items.add(subItem1);


        Pair romInfo = RomUtils.getRomInfo();
        versionLabel = (String) romInfo.first;
        versionName = (String) romInfo.second;

        String mVersion = versionName;

        // Items marked -1 in AuthConfig are set to 6. Other items get 3 only when no status is
        // stored yet, so values stored earlier survive. A missing map entry fails the unboxing and
        // marks the strategy unsupported instead of throwing.
        for (int i = 1; i <= 27; i++) {
            try {
                if (((Integer) AuthConfig.statusMap.get(i)) == -1) {
                    AuthStatusStore.setAuthStatus(i, 6);
                } else if (AuthStatusStore.getAuthStatus(i) == 0) {
                    AuthStatusStore.setAuthStatus(i, 3);
                }
            } catch (Exception e) {
                supported = false;
            }
        }

        if (!TextUtils.isEmpty(mVersion) && mVersion.length() >= 3) {
            String mainVersion = mVersion.substring(0, 3);

            // Only the first three characters are compared, by their numbers. "4.1.2" gives "4.1",
            // which falls in [4.0, 5.0) and yields version 1. "10.0" gives "10.", which is 5.0 or
            // above. A null or shorter version skips this block.
            if (compareVersion("4.0", mainVersion) <= 0 && compareVersion("5.0", mainVersion) > 0) {
                // Both version bands write the same defaults and differ only in majorVersion and
                // guideCode.
                majorVersion = 1;
                applyStatusDefaults();
                guideCode = 201;
            } else if (compareVersion("5.0", mainVersion) <= 0) {
                majorVersion = 2;
                applyStatusDefaults();
                guideCode = 202;
            } else {
                // Example: version "3.1" is below 4.0, so no defaults are written and only the
                // seeded values remain.
                supported = false;
            }

        }


    }

    /**
     * Overwrites these nineteen items whatever the seed loop stored; items 7, 8, 10, 15, 18, 23,
     * 25 and 26 keep their seeded values.
     */
    private void applyStatusDefaults() {


        AuthStatusStore.setAuthStatus(1, 8);
        AuthStatusStore.setAuthStatus(2, 8);
        AuthStatusStore.setAuthStatus(3, 8);
        AuthStatusStore.setAuthStatus(4, 8);
        AuthStatusStore.setAuthStatus(5, 5);
        AuthStatusStore.setAuthStatus(6, 4);
        AuthStatusStore.setAuthStatus(9, 8);
        AuthStatusStore.setAuthStatus(11, 5);
        AuthStatusStore.setAuthStatus(12, 5);
        AuthStatusStore.setAuthStatus(13, 8);
        AuthStatusStore.setAuthStatus(14, 8);
        AuthStatusStore.setAuthStatus(16, 8);
        AuthStatusStore.setAuthStatus(17, 8);
        AuthStatusStore.setAuthStatus(19, 8);
        AuthStatusStore.setAuthStatus(20, 8);
        AuthStatusStore.setAuthStatus(21, 8);
        AuthStatusStore.setAuthStatus(22, 8);
        AuthStatusStore.setAuthStatus(24, 5);
        AuthStatusStore.setAuthStatus(27, 5);


    }
}
