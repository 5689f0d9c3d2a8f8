package com.dorvinia.lizhifm.common.base.router.builder.host;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.RouterBuilder;

/**
 * The follow list of a user.
 */
public class FollowPageBuilder extends RouterBuilder {

    public static final String KEY_TARGET_ID = "targetId";
    public static final String KEY_TARGET_NAME = "targetName";

    public FollowPageBuilder(Context context, long targetId, String targetName) {
        super(context);
        extras.putLong(KEY_TARGET_ID, targetId);
        extras.putString(KEY_TARGET_NAME, targetName);
    }

    @Override
    protected String getClassName() {
        return "com.dorvinia.lizhifm.activities.profile.UserFansFollowListActivity";
    }
}
