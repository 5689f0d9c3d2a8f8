/*
 * Builds the background-setting guide. It sets two menu items, then, if the ROM version passes the
 * 2.5 check, seeds the auth status of every id from 1 to 27 and overrides a fixed set of ids with
 * background values. An exception during the seeding clears success and leaves resultCode at 0.
 */
package com.dorvinia.lizhifm.pushsdk.authGuide;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import java.util.ArrayList;

public class BackgroundAuthGuide extends GuideStrategy {

    private String romName;
    private String romVersion;

    private boolean success = true;
    private int resultCode = 0;

    @Override
    public void apply() {

        Pair pair = new Pair("进行后台设置", "openBackgroudHighConsumption");
        Pair pair1 = new Pair("开启关键权限", "openNormalAuthSetting");

        // The list is rebuilt on each apply, so a repeated call replaces the items rather than
        // adding to them.
        items = new ArrayList<>();
        items.add(pair);
        items.add(pair1);

        // A version that is empty or under three characters long, such as "2", skips every status
        // change below.
        Pair romPair = RomUtils.getRomInfo();
        romName = (String) romPair.first;
        romVersion = (String) romPair.second;
        //ROM 版本不低于 2.5 时处理后台高耗电设置
        if (!TextUtils.isEmpty(romVersion) && romVersion.length() >= 3 && compareVersion("2.5", romVersion) <= 0) {
            //初始化各权限状态
            try {
                for (int i = 1; i <= 27; i++) {
                    // Ids marked -1 in statusMap get 6, except id 12, which falls through to the
                    // else branch. Other ids still at 0 become 3, and nonzero statuses are kept. A
                    // key missing from statusMap unboxes null and throws into the catch.
                    if ((Integer) AuthConfig.statusMap.get(i) == -1 && i != 12) {
                        AuthStatusStore.setAuthStatus(i, 6);
                    } else if (AuthStatusStore.getAuthStatus(i) == 0) {
                        AuthStatusStore.setAuthStatus(i, 3);
                    }
                }
                // This runs after the loop so that these fixed values win over the defaults just
                // seeded.
                setBackgroundPermissions();
                // 301 is set only when the loop and the overrides both finished without throwing.
                resultCode = 301;
            } catch (Exception e) {
                success = false;
            }
        }
    }

    private void setBackgroundPermissions() {
        AuthStatusStore.setAuthStatus(1, 5);
        AuthStatusStore.setAuthStatus(2, 8);
        AuthStatusStore.setAuthStatus(3, 8);
        AuthStatusStore.setAuthStatus(4, 8);
        AuthStatusStore.setAuthStatus(6, 4);
        AuthStatusStore.setAuthStatus(9, 8);
        AuthStatusStore.setAuthStatus(13, 5);
        AuthStatusStore.setAuthStatus(14, 5);
        AuthStatusStore.setAuthStatus(15, 4);
        AuthStatusStore.setAuthStatus(16, 8);
        AuthStatusStore.setAuthStatus(17, 5);
        AuthStatusStore.setAuthStatus(18, 5);
        AuthStatusStore.setAuthStatus(19, 8);
        AuthStatusStore.setAuthStatus(20, 8);
        AuthStatusStore.setAuthStatus(21, 8);
        AuthStatusStore.setAuthStatus(22, 8);
        AuthStatusStore.setAuthStatus(23, 5);
        AuthStatusStore.setAuthStatus(24, 5);
        AuthStatusStore.setAuthStatus(27, 5);
    }
}
