/*
 * Sets up shared auth-guide state and shows a guide popup chosen by the device ROM name. The
 * constructor writes the static AuthGuideConfig fields (context, package name, preferences
 * provider, app label) that the preference store and strategies read later, so it must run before
 * show(). show() picks a GuideStrategy, lets apply() fill the shared item list, and builds an
 * AuthGuidePopup over it.
 */
package com.dorvinia.lizhifm.pushsdk.authGuide;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.Gravity;

import com.dorvinia.lizhifm.pushsdk.R;
import com.dorvinia.lizhifm.pushsdk.activity.PushSdkTestActivity;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class AuthGuideHelper {

    Activity activity;

    public AuthGuideHelper(Context context) {
        // The context must be an Activity; any other Context fails this cast with
        // ClassCastException.
        this.activity = (Activity) context;
        AuthGuideConfig.context = context;
        AuthGuideConfig.romName = AuthGuideConfig.context.getPackageName();
        PackageManager packageManager = AuthGuideConfig.context.getPackageManager();
        AuthGuideConfig.authSP = new AuthSpImpl();

        try {
            // A lookup failure is logged and leaves romVersion unchanged, so construction still
            // completes.
            AuthGuideConfig.romVersion = packageManager.getApplicationLabel(packageManager.getApplicationInfo(AuthGuideConfig.romName, 0)).toString();
        } catch (Exception e) {
            LogUtils.error(e, "", new Object[0]);
        }

    }

    public void show() {

        GuideStrategy guideStrategy;
        String rom = RomUtils.getRomName();
        // Switching on a null name throws NullPointerException; unknown names and "amigo" share
        // the DefaultGuideStrategy branch.
        switch (rom) {
            case "miui":
                guideStrategy = new MiuiGuideStrategy();
                break;
            case "emui":
                guideStrategy = new EmuiGuideStrategy();
                break;
            case "samsung":
                guideStrategy = new DefaultGuideStrategy();
                break;
            case "oppo":
                guideStrategy = new ColorOsAuthGuide();
                break;
            case "flyme":
                guideStrategy = new FlymeGuideStrategy();
                break;
            case "funtouch":
                guideStrategy = new BackgroundAuthGuide();
                break;
            case "amigo":
            default:
                guideStrategy = new DefaultGuideStrategy();
                break;
        }

        // apply() must run before the popup is built, because the popup's adapter takes the static
        // item list when it is constructed.
        guideStrategy.apply();

        // the default strategy has no guide items, so no popup is shown for it
        if (!(guideStrategy instanceof DefaultGuideStrategy)) {
            AuthGuidePopup pop = new AuthGuidePopup(activity, guideStrategy);
            pop.setAnimationStyle(R.style.PopupAnimation);

            // The popup is shown only when the host is PushSdkTestActivity, centred over its
            // tv_log view.
            if (activity instanceof PushSdkTestActivity) {
                pop.showAtLocation((android.view.View) activity.findViewById(R.id.tv_log), Gravity.CENTER, 0, 0);
            }
        }

    }


}
