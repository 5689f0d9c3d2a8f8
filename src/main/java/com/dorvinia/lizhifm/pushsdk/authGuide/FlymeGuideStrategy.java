/*
 * Fills the guide item list with two steps, parses the ROM version into major and minor numbers,
 * and writes stored status codes for auth items. Every item from 1 to 27 is seeded from
 * AuthConfig, then applyStatusDefaults() overwrites a fixed set on every run, whatever the
 * version. Only major version 5 gets guide code 500. Any other version, including one left
 * unparsed at -1, marks the strategy unsupported.
 */
package com.dorvinia.lizhifm.pushsdk.authGuide;

import android.support.v4.util.Pair;

import java.util.ArrayList;

public class FlymeGuideStrategy extends GuideStrategy {

    private boolean supported = true;


    private String versionLabel;
    private String versionName;
    private int guideCode;

    private int majorVersion = -1;
    private int minorVersion = -1;

    @Override
    public void apply() {
        Pair item = new Pair("开启关键权限", "openAppSecActivity");
        Pair subItem1 = new Pair("进行后台设置", "openPowerAppPermission");

        items = new ArrayList<>();
        items.add(item);
        items.add(subItem1);


        Pair romInfo = RomUtils.getRomInfo();
        versionLabel = (String) romInfo.first;
        versionName = (String) romInfo.second;

        // A null versionName throws here. Example: "5.1.3" splits into 5, 1 and 3, giving major 5
        // and minor 1. Only the first character of the second part is parsed, so "6.10" gives
        // minor 1. A non-numeric part throws NumberFormatException out of apply().
        if (versionName.contains(".")) {
            String[] nums = versionName.split("\\.");
            if (nums.length >= 2) {
                majorVersion = Integer.valueOf(nums[0]);
                minorVersion = Integer.valueOf(nums[1].substring(0, 1));
            }
        }

        // This loop has no try, so a missing map entry throws NullPointerException out of apply().
        // Otherwise -1 entries become 6 and unset items become 3.
        for (int i = 1; i <= 27; i++) {
            if (((Integer) AuthConfig.statusMap.get(i)) == -1) {
                AuthStatusStore.setAuthStatus(i, 6);
            } else if (AuthStatusStore.getAuthStatus(i) == 0) {
                AuthStatusStore.setAuthStatus(i, 3);
            }
        }

        applyStatusDefaults();

        if (majorVersion == 5) {

            guideCode = 500;
        } else {
            supported = false;
        }


    }

    /**
     * Overwrites twenty-two items; items 6, 7, 10, 25 and 26 keep their seeded values.
     */
    private void applyStatusDefaults() {


        AuthStatusStore.setAuthStatus(1, 8);
        AuthStatusStore.setAuthStatus(2, 8);
        AuthStatusStore.setAuthStatus(3, 8);
        AuthStatusStore.setAuthStatus(4, 8);
        AuthStatusStore.setAuthStatus(5, 5);
        AuthStatusStore.setAuthStatus(8, 6);
        AuthStatusStore.setAuthStatus(9, 8);
        AuthStatusStore.setAuthStatus(11, 4);
        AuthStatusStore.setAuthStatus(12, 4);
        AuthStatusStore.setAuthStatus(13, 8);
        AuthStatusStore.setAuthStatus(14, 8);
        AuthStatusStore.setAuthStatus(15, 6);
        AuthStatusStore.setAuthStatus(16, 8);
        AuthStatusStore.setAuthStatus(17, 8);
        AuthStatusStore.setAuthStatus(18, 8);
        AuthStatusStore.setAuthStatus(19, 8);
        AuthStatusStore.setAuthStatus(20, 8);
        AuthStatusStore.setAuthStatus(21, 8);
        AuthStatusStore.setAuthStatus(22, 8);
        AuthStatusStore.setAuthStatus(23, 8);
        AuthStatusStore.setAuthStatus(24, 5);
        AuthStatusStore.setAuthStatus(27, 5);

    }
}
