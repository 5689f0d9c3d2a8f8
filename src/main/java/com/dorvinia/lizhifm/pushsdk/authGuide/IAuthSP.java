package com.dorvinia.lizhifm.pushsdk.authGuide;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Where the permission guide keeps what it has shown: a named preferences file.
 */
public interface IAuthSP {

    SharedPreferences getSharedPreferences(Context context, String name);
}
