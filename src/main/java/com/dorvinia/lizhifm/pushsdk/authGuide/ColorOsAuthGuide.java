/*
 * Finds which ColorOS settings screens exist on the device and records the package and activity of
 * the first candidate that resolves in each group: permission manager, auto start list,
 * notification detail, power background monitor and float window list. It also publishes three
 * guide items. The permission manager variant found decides which startup, notification and
 * background screens are probed, while the float window probe runs after that regardless. On a
 * build whose display id contains R9s nothing is probed and supported is cleared.
 */
package com.dorvinia.lizhifm.pushsdk.authGuide;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.util.Pair;

import java.util.ArrayList;

public class ColorOsAuthGuide extends GuideStrategy {

    private String romName;
    private String romVersion;

    /**
     * Each package and activity pair below stays null when no candidate resolves, so readers must
     * check for null before building an Intent.
     */
    private String permissionPackage;
    private String permissionActivity;

    private String startupPackage;
    private String startupActivity;

    private String floatWindowPackage;
    private String floatWindowActivity;

    private String notificationPackage;
    private String notificationActivity;

    private String guardPackage;
    private String guardActivity;

    /**
     * Cleared only for R9s builds; otherwise it stays true even if no screen resolved.
     */
    private boolean supported = true;

    @Override
    public void apply() {
        // Each item pairs a label shown to the user with a key string, and list order is display
        // order.
        Pair pair = new Pair("开启关键权限", "openNormalAuthSetting");
        Pair pair1 = new Pair("打开通知栏", "openNotifyCenter");
        Pair pair2 = new Pair("进行后台设置", "openPowerAppsBgSettingV3");

        items = new ArrayList<>();
        items.add(pair);
        items.add(pair1);
        items.add(pair2);

        Pair romPair = RomUtils.getRomInfo();
        romName = (String) romPair.first;
        romVersion = (String) romPair.second;

        // This is a plain substring test, so any display id containing R9s anywhere takes this
        // path.
        if (Build.DISPLAY.contains("R9s")) {
            supported = false;
        } else {
            // AuthGuideConfig.context must be set before apply, or this call throws a
            // NullPointerException.
            PackageManager packageManager = AuthGuideConfig.context.getPackageManager();

            //权限管理
            Intent permissionIntent1 = new Intent();
            permissionIntent1.setClassName("com.color.safecenter", "com.color.safecenter.permission.PermissionManagerActivity");

            Intent permissionIntent2 = new Intent();
            permissionIntent2.setClassName("com.color.safecenter", "com.coloros.safecenter.permission.PermissionManagerActivity");

            Intent permissionIntent3 = new Intent();
            permissionIntent3.setClassName("com.coloros.safecenter", "com.coloros.safecenter.permission.PermissionManagerActivity");

            // The three permission manager candidates are tried in order, and only the first that
            // resolves selects a branch. resolveActivity returns null when no activity matches the
            // explicit component.
            if (packageManager.resolveActivity(permissionIntent1, 0) != null) {
                permissionPackage = "com.color.safecenter";
                permissionActivity = "com.color.safecenter.permission.PermissionManagerActivity";

                //启动管理
                startupPackage = permissionPackage;
                Intent startupIntent1 = new Intent();
                startupIntent1.setClassName(startupPackage, "com.color.safecenter.startupapp.StartupAppListActivity");

                Intent startupIntent2 = new Intent();
                startupIntent2.setClassName(startupPackage, "com.color.safecenter.permission.startup.StartupAppListActivity");

                if (packageManager.resolveActivity(startupIntent1, 0) != null) {
                    startupActivity = "com.color.safecenter.startupapp.StartupAppListActivity";
                } else if (packageManager.resolveActivity(startupIntent2, 0) != null) {
                    startupActivity = "com.color.safecenter.permission.startup.StartupAppListActivity";
                }

                //通知栏
                Intent notificationIntent = new Intent();
                notificationIntent.setClassName("com.oppo.notification.center", "com.oppo.notification.center.AppDetailActivity");
                if (packageManager.resolveActivity(notificationIntent, 0) != null) {
                    notificationPackage = "com.oppo.notification.center";
                    notificationActivity = "com.oppo.notification.center.AppDetailActivity";
                }
                //高能耗后台管理
                Intent guardIntent1 = new Intent();
                guardIntent1.setClassName("com.coloros.oppoguardelf", "com.coloros.oppoguardelf.MonitoredPkgActivity");
                if (packageManager.resolveActivity(guardIntent1, 0) != null) {
                    guardPackage = "com.coloros.oppoguardelf";
                    guardActivity = "com.coloros.oppoguardelf.MonitoredPkgActivity";
                }
            } else if (packageManager.resolveActivity(permissionIntent2, 0) != null) {
                permissionPackage = "com.color.safecenter";
                permissionActivity = "com.coloros.safecenter.permission.PermissionManagerActivity";

                //启动管理
                startupPackage = "com.coloros.safecenter";
                Intent startupIntent1 = new Intent();
                startupIntent1.setClassName(startupPackage, "com.coloros.safecenter.startupapp.StartupAppListActivity");

                Intent startupIntent2 = new Intent();
                startupIntent2.setClassName(startupPackage, "com.coloros.safecenter.permission.startup.StartupAppListActivity");

                if (packageManager.resolveActivity(startupIntent1, 0) != null) {
                    startupActivity = "com.coloros.safecenter.startupapp.StartupAppListActivity";
                } else if (packageManager.resolveActivity(startupIntent2, 0) != null) {
                    startupActivity = "com.coloros.safecenter.permission.startup.StartupAppListActivity";
                }

                //通知栏
                Intent notificationIntent = new Intent();
                notificationIntent.setClassName("com.oppo.notification.center", "com.oppo.notification.center.AppDetailActivity");
                if (packageManager.resolveActivity(notificationIntent, 0) != null) {
                    notificationPackage = "com.oppo.notification.center";
                    notificationActivity = "com.oppo.notification.center.AppDetailActivity";
                }

                //高能耗后台管理
                Intent guardIntent1 = new Intent();
                // This branch and the next probe PowerAppsBgSetting, unlike the first branch,
                // which probes MonitoredPkgActivity in the same package.
                guardIntent1.setClassName("com.coloros.oppoguardelf", "com.coloros.powermanager.fuelgaue.PowerAppsBgSetting");
                if (packageManager.resolveActivity(guardIntent1, 0) != null) {
                    guardPackage = "com.coloros.oppoguardelf";
                    guardActivity = "com.coloros.powermanager.fuelgaue.PowerAppsBgSetting";
                }
            } else if (packageManager.resolveActivity(permissionIntent3, 0) != null) {
                permissionPackage = "com.coloros.safecenter";
                permissionActivity = "com.coloros.safecenter.permission.PermissionManagerActivity";

                //高能耗后台管理
                Intent guardIntent1 = new Intent();
                guardIntent1.setClassName("com.coloros.oppoguardelf", "com.coloros.powermanager.fuelgaue.PowerAppsBgSetting");
                if (packageManager.resolveActivity(guardIntent1, 0) != null) {
                    guardPackage = "com.coloros.oppoguardelf";
                    guardActivity = "com.coloros.powermanager.fuelgaue.PowerAppsBgSetting";
                }
            }

            //悬浮窗
            Intent floatIntent1 = new Intent();
            floatIntent1.setClassName("com.color.safecenter", "com.color.safecenter.permission.floatwindow.FloatWindowListActivity");

            Intent floatIntent2 = new Intent();
            floatIntent2.setClassName("com.coloros.safecenter", "com.coloros.safecenter.permission.floatwindow.FloatWindowListActivity");

            if (packageManager.resolveActivity(floatIntent1, 0) != null) {
                floatWindowPackage = "com.color.safecenter";
                floatWindowActivity = "com.color.safecenter.permission.floatwindow.FloatWindowListActivity";
            } else if (packageManager.resolveActivity(floatIntent2, 0) != null) {
                floatWindowPackage = "com.coloros.safecenter";
                floatWindowActivity = "com.coloros.safecenter.permission.floatwindow.FloatWindowListActivity";
            }
        }
    }

}
