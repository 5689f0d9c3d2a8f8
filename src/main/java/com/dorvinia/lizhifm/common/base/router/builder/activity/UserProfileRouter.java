package com.dorvinia.lizhifm.common.base.router.builder.activity;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.RouterBuilder;

/**
 * The profile page of a user.
 */
public class UserProfileRouter extends RouterBuilder {

    public static final String KEY_USER_ID = "userId";

    public UserProfileRouter(Context context, long userId) {
        super(context);
        extras.putLong(KEY_USER_ID, userId);
    }

    @Override
    protected String getClassName() {
        return "com.dorvinia.lizhifm.activities.profile.UserPlusActivity";
    }
}
