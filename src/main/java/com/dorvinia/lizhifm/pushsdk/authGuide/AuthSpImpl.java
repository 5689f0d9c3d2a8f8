/*
 * The default IAuthSP: returns the named preferences file of the given context in private mode.
 */
package com.dorvinia.lizhifm.pushsdk.authGuide;

import android.content.Context;
import android.content.SharedPreferences;

public class AuthSpImpl
        implements IAuthSP {
    @Override
    public SharedPreferences getSharedPreferences(Context context, String s) {
        return context.getSharedPreferences(s, Context.MODE_PRIVATE);
    }
}
