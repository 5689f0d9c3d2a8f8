/*
 * Fills the row from a LiveUser's icons list. Each call drops the old images, adds one ImageView
 * per badge and hands that badge's badgeUrl to the shared LZImageLoader with default options, then
 * shows the row only when it holds at least one badge.
 */
package com.dorvinia.lizhifm.livebusiness.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorvinia.lizhifm.common.base.models.bean.BadgeImage;
import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;

/**
 * The row of a live user's level badges: one image a badge of the user's icons.
 */
public class LiveUserLevelLayout extends LinearLayout {

    public LiveUserLevelLayout(Context context) {
        super(context);
    }

    public LiveUserLevelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUserLevels(LiveUser user) {
        // Clearing first keeps repeated calls from stacking images: a second call with three
        // badges leaves three children, not six.
        removeAllViews();
        if (user == null || user.icons == null) {
            setVisibility(GONE);
            return;
        }
        for (BadgeImage badge : user.icons) {
            ImageView image = new ImageView(getContext());
            addView(image);
            LZImageLoader.getInstance().displayImage(badge.badgeUrl, image, new ImageLoaderOptions.Builder().build());
        }
        // An empty but non-null icons list gets here with no children and is hidden as well.
        setVisibility(user.icons.isEmpty() ? GONE : VISIBLE);
    }
}
