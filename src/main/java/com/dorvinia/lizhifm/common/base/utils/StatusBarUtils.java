package com.dorvinia.lizhifm.common.base.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Dark status bar icons, for screens with a light status bar.
 */
public class StatusBarUtils {

    /**
     * Dark icons exist from API 23 on.
     */
    public static boolean supportsStatusBarDarkMode() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static void setStatusBarDarkMode(Activity activity, boolean dark) {
        if (!supportsStatusBarDarkMode() || activity == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
