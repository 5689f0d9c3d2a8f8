/*
 * Static settings shared by the auth guide classes; ColorOsAuthGuide reads context, so it must be
 * set before apply().
 */
package com.dorvinia.lizhifm.pushsdk.authGuide;

import android.content.Context;

public class AuthGuideConfig {

    public static String romName = "";
    public static String romVersion = "";
    public static Context context;
    public static IAuthSP authSP;
}
