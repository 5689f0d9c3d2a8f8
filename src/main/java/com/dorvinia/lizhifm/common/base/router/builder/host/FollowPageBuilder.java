/*
 * Opens the fans/follow list activity for one user in its following mode.
 */
package com.dorvinia.lizhifm.common.base.router.builder.host;

import android.content.Context;

import com.dorvinia.lizhifm.activities.profile.UserFansFollowListActivity;
import com.dorvinia.lizhifm.common.base.router.builder.RouterBuilder;
import com.dorvinia.lizhifm.common.scene.RelatedUserListScene;

/**
 * The users a user follows.
 */
public class FollowPageBuilder extends RouterBuilder {

    public static final String KEY_TARGET_NAME = "targetName";

    public FollowPageBuilder(Context context, long targetId, String targetName) {
        super(context);
        extras.putLong(UserFansFollowListActivity.EXTRA_USER_ID, targetId);
        // The type constant comes from RelatedUserListScene while the keys come from the activity,
        // so the two must stay in step.
        extras.putInt(UserFansFollowListActivity.EXTRA_TYPE, RelatedUserListScene.TYPE_FOLLOWING);
        // The display name goes under this builder's own key, not one of the activity's constants.
        extras.putString(KEY_TARGET_NAME, targetName);
    }

    @Override
    protected String getClassName() {
        return UserFansFollowListActivity.class.getName();
    }
}
