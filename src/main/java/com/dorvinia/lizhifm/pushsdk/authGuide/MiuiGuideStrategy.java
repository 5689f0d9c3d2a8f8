/*
 * Fills the guide item list with three steps and probes which permission and hidden-app settings
 * screens the device can resolve. It also writes stored status codes for auth items based on the
 * ROM version and the build string. The steps run in a fixed order in which later writes overwrite
 * earlier ones: seed items 1 to 4, apply the rule set for versionName "6" or "5", and mark items
 * 12 and 25. On builds below V7.5 it then applies a second rule set and marks items 12 and 26
 * again. The fields record the resolved activity names, mode, guide code and support state of this
 * instance.
 */
package com.dorvinia.lizhifm.pushsdk.authGuide;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.util.Pair;

import java.util.ArrayList;

public class MiuiGuideStrategy extends GuideStrategy {

    private boolean supported;
    private int mode;
    private String labelName;
    private String versionName;
    private String permissionActivity;
    private String powerPackage = "com.miui.powerkeeper";
    private String securityPackage = "com.miui.securitycenter";
    private int flags = 0;
    private int guideCode;
    private String hiddenAppsActivity;

    /**
     * Reassigns the package names already set by their initialisers, and starts with supported
     * true and guide code 0.
     */
    public MiuiGuideStrategy() {
        powerPackage = "com.miui.powerkeeper";
        securityPackage = "com.miui.securitycenter";
        supported = true;
        guideCode = 0;
    }

    @Override
    public void apply() {


        Pair item = new Pair("开启关键权限", "openPermissionsEditorActivity");
        Pair subItem1 = new Pair("进行后台设置", "openShenYinAppDetailActivity");
        Pair subItem2 = new Pair("进行启动管理", "openAutoStartManagementActivity");

        items = new ArrayList<>();
        items.add(item);
        items.add(subItem1);
        items.add(subItem2);

        Pair romInfo = RomUtils.getRomInfo();
        labelName = (String) romInfo.first;
        versionName = (String) romInfo.second;

        PackageManager pm = AuthGuideConfig.context.getPackageManager();

        // Only items 1 to 4 are seeded here: -1 entries become 6, and unset ones become 3.
        for (int i = 1; i <= 4; i++) {

            if (((Integer) AuthConfig.statusMap.get(i)) == -1) {
                AuthStatusStore.setAuthStatus(i, 6);
            } else if (AuthStatusStore.getAuthStatus(i) == 0) {
                AuthStatusStore.setAuthStatus(i, 3);
            }

        }

        Intent permissionActivityIntent = new Intent();
        Intent permissionActivity2Intent = new Intent();
        permissionActivityIntent.setClassName(securityPackage, "com.miui.permcenter.permissions.PermissionsEditorActivity");
        permissionActivity2Intent.setClassName(securityPackage, "com.miui.permcenter.permissions.AppPermissionsEditorActivity");

        // The first activity the package manager resolves wins. When neither resolves,
        // permissionActivity keeps its previous value, which is null on a fresh instance.
        if (pm.resolveActivity(permissionActivityIntent, 0) != null) {
            permissionActivity = "com.miui.permcenter.permissions.PermissionsEditorActivity";
        } else if (pm.resolveActivity(permissionActivity2Intent, 0) != null) {
            permissionActivity = "com.miui.permcenter.permissions.AppPermissionsEditorActivity";
        }


        // versionName must equal "6" or "5" exactly. Any other value, such as "7", runs neither
        // rule set and leaves mode and guideCode at their earlier values.
        if ("6".equals(versionName)) {
            applyBaseRules();
            mode = 2;
            guideCode = 102;
        } else if ("5".equals(versionName)) {
            applyRulesSetting25();
            mode = 1;
            guideCode = 101;
        }

        Intent intent2 = new Intent();
        Intent intent3 = new Intent();
        Intent intent4 = new Intent();
        intent2.setClassName(powerPackage, "com.miui.powerkeeper.ui.appscontainer.HiddenAppsContainerManagementActivity");
        intent3.setClassName(powerPackage, "com.miui.powerkeeper.ui.appscontainer.AppsContainerManagementActivity");
        intent4.setClassName(powerPackage, "com.miui.powerkeeper.ui.HiddenAppsConfigActivity");

        // Same probe order for the hidden-apps screen; if none of the three resolves, item 12 is
        // marked 6.
        if (pm.resolveActivity(intent2, 0) != null) {
            hiddenAppsActivity = "com.miui.powerkeeper.ui.appscontainer.HiddenAppsContainerManagementActivity";
        } else if (pm.resolveActivity(intent3, 0) != null) {
            hiddenAppsActivity = "com.miui.powerkeeper.ui.appscontainer.AppsContainerManagementActivity";
        } else if (pm.resolveActivity(intent4, 0) != null) {
            hiddenAppsActivity = "com.miui.powerkeeper.ui.HiddenAppsConfigActivity";
        } else {
            AuthStatusStore.setAuthStatus(12, 6);
        }


        // Example with versionName "6" and build "V7.1.3": applyBaseRules stores 25 as 5, this
        // line makes it 6, and applyRulesSetting26 sets it back to 5 while setting 26 to 6. With
        // build "V8.0" the second rule set is skipped, so 25 stays 6 and 26 stays 5.
        AuthStatusStore.setAuthStatus(25, 6);


        // Numeric comparison of the version parts of the build string, so a null value would
        // throw. "V7.1.3" is below "V7.5" and applies the rules. "V8.0" and "V10.1" do not.
        if (compareVersion("V7.5", RomUtils.getSystemProperty("ro.build.version.incremental")) > 0) {
            // This rewrites every listed status, including item 25, so item 12 is marked 6 again
            // when the probe above found no activity. The order of these steps decides the values.
            applyRulesSetting26();
            if (hiddenAppsActivity == null) {
                AuthStatusStore.setAuthStatus(12, 6);
            }
            AuthStatusStore.setAuthStatus(26, 6);
        } else {
            // Builds at or above V7.5, including exactly V7.5, keep the earlier statuses and only
            // mark the strategy unsupported.
            supported = false;
        }


    }


    /**
     * Writes every item except 7, 8 and 10, which this class never sets; items 25 and 26 end as 5.
     */
    private void applyBaseRules() {
        AuthStatusStore.setAuthStatus(1, 5);
        AuthStatusStore.setAuthStatus(2, 5);
        AuthStatusStore.setAuthStatus(3, 5);
        AuthStatusStore.setAuthStatus(4, 5);
        AuthStatusStore.setAuthStatus(5, 5);
        AuthStatusStore.setAuthStatus(6, 5);
        AuthStatusStore.setAuthStatus(9, 8);
        AuthStatusStore.setAuthStatus(11, 5);
        AuthStatusStore.setAuthStatus(12, 5);
        AuthStatusStore.setAuthStatus(13, 5);
        AuthStatusStore.setAuthStatus(14, 8);
        AuthStatusStore.setAuthStatus(15, 4);
        AuthStatusStore.setAuthStatus(16, 5);
        AuthStatusStore.setAuthStatus(17, 5);
        AuthStatusStore.setAuthStatus(18, 5);
        AuthStatusStore.setAuthStatus(19, 5);
        AuthStatusStore.setAuthStatus(20, 5);
        AuthStatusStore.setAuthStatus(21, 8);
        AuthStatusStore.setAuthStatus(22, 8);
        AuthStatusStore.setAuthStatus(23, 5);
        AuthStatusStore.setAuthStatus(24, 5);
        AuthStatusStore.setAuthStatus(25, 5);
        AuthStatusStore.setAuthStatus(26, 5);
        AuthStatusStore.setAuthStatus(27, 5);
    }

    /**
     * Matches applyBaseRules except item 25, which it sets to 6.
     */
    private void applyRulesSetting25() {
        AuthStatusStore.setAuthStatus(1, 5);
        AuthStatusStore.setAuthStatus(2, 5);
        AuthStatusStore.setAuthStatus(3, 5);
        AuthStatusStore.setAuthStatus(4, 5);
        AuthStatusStore.setAuthStatus(5, 5);
        AuthStatusStore.setAuthStatus(6, 5);
        AuthStatusStore.setAuthStatus(9, 8);
        AuthStatusStore.setAuthStatus(11, 5);
        AuthStatusStore.setAuthStatus(12, 5);
        AuthStatusStore.setAuthStatus(13, 5);
        AuthStatusStore.setAuthStatus(14, 8);
        AuthStatusStore.setAuthStatus(15, 4);
        AuthStatusStore.setAuthStatus(16, 5);
        AuthStatusStore.setAuthStatus(17, 5);
        AuthStatusStore.setAuthStatus(18, 5);
        AuthStatusStore.setAuthStatus(19, 5);
        AuthStatusStore.setAuthStatus(20, 5);
        AuthStatusStore.setAuthStatus(21, 8);
        AuthStatusStore.setAuthStatus(22, 8);
        AuthStatusStore.setAuthStatus(23, 5);
        AuthStatusStore.setAuthStatus(24, 5);
        AuthStatusStore.setAuthStatus(25, 6);
        AuthStatusStore.setAuthStatus(26, 5);
        AuthStatusStore.setAuthStatus(27, 5);
    }

    /**
     * Matches applyBaseRules except item 26, which it sets to 6.
     */
    private void applyRulesSetting26() {
        AuthStatusStore.setAuthStatus(1, 5);
        AuthStatusStore.setAuthStatus(2, 5);
        AuthStatusStore.setAuthStatus(3, 5);
        AuthStatusStore.setAuthStatus(4, 5);
        AuthStatusStore.setAuthStatus(5, 5);
        AuthStatusStore.setAuthStatus(6, 5);
        AuthStatusStore.setAuthStatus(9, 8);
        AuthStatusStore.setAuthStatus(11, 5);
        AuthStatusStore.setAuthStatus(12, 5);
        AuthStatusStore.setAuthStatus(13, 5);
        AuthStatusStore.setAuthStatus(14, 8);
        AuthStatusStore.setAuthStatus(15, 4);
        AuthStatusStore.setAuthStatus(16, 5);
        AuthStatusStore.setAuthStatus(17, 5);
        AuthStatusStore.setAuthStatus(18, 5);
        AuthStatusStore.setAuthStatus(19, 5);
        AuthStatusStore.setAuthStatus(20, 5);
        AuthStatusStore.setAuthStatus(21, 8);
        AuthStatusStore.setAuthStatus(22, 8);
        AuthStatusStore.setAuthStatus(23, 5);
        AuthStatusStore.setAuthStatus(24, 5);
        AuthStatusStore.setAuthStatus(25, 5);
        AuthStatusStore.setAuthStatus(26, 6);
        AuthStatusStore.setAuthStatus(27, 5);
    }
}
