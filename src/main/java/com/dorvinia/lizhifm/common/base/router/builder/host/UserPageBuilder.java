/*
 * Opens a user's profile activity with the user id under that activity's own key; it builds the
 * same intent as UserProfileRouter.
 */
package com.dorvinia.lizhifm.common.base.router.builder.host;

import android.content.Context;

import com.dorvinia.lizhifm.activities.profile.UserPlusActivity;
import com.dorvinia.lizhifm.common.base.router.builder.RouterBuilder;

/**
 * The profile page of a user.
 */
public class UserPageBuilder extends RouterBuilder {

    public UserPageBuilder(Context context, long userId) {
        super(context);
        extras.putLong(UserPlusActivity.EXTRA_USER_ID, userId);
    }

    @Override
    protected String getClassName() {
        return UserPlusActivity.class.getName();
    }
}
