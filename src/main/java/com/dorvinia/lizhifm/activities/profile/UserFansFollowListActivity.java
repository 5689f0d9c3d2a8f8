/*
 * Shows a simple page titled as a fans list or a follow list, chosen from the type extra, with an
 * empty-list message as its content. intentFor packs the user id, the type and three flags, but
 * onCreate reads only the type.
 */
package com.dorvinia.lizhifm.activities.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.scene.RelatedUserListScene;

/**
 * The users a user follows, or the user's fans, as the type says (RelatedUserListScene types).
 */
public class UserFansFollowListActivity extends BaseActivity {

    /**
     * Keys written by intentFor; EXTRA_TYPE is the only one read in this class.
     */
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_CAN_UNFOLLOW = "can_unfollow";
    public static final String EXTRA_IS_SELF = "is_self";
    public static final String EXTRA_SHOW_COUNT = "show_count";

    public static Intent intentFor(Context context, long userId, int type, boolean canUnfollow, boolean isSelf,
                                   boolean showCount) {
        Intent intent = new Intent(context, UserFansFollowListActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_CAN_UNFOLLOW, canUnfollow);
        intent.putExtra(EXTRA_IS_SELF, isSelf);
        intent.putExtra(EXTRA_SHOW_COUNT, showCount);
        return intent;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_simple_page);
        // A missing type counts as following, and any type other than TYPE_FANS gets the follow
        // title.
        boolean fans = getIntent().getIntExtra(EXTRA_TYPE, RelatedUserListScene.TYPE_FOLLOWING) == RelatedUserListScene.TYPE_FANS;
        ((Header) findViewById(R.id.header)).setTitle(getString(fans ? R.string.fans_list_title : R.string.follow_list_title));
        ((TextView) findViewById(R.id.simple_page_content)).setText(R.string.related_user_list_empty);
    }
}
