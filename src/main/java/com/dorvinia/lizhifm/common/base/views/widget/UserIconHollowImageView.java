/*
 * Shows a user's portrait cropped to a circle and remembers the user last given to it.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;

/**
 * A user's round portrait; it shows the portrait of the user it is given.
 */
public class UserIconHollowImageView extends ImageView {

    private LiveUser user;

    public UserIconHollowImageView(Context context) {
        super(context);
    }

    public UserIconHollowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUser(LiveUser user) {
        // The user is kept even when null, so getUser returns exactly what was last set.
        this.user = user;
        // A portrait is loaded only when the URL is non-null and non-empty, and the image loader
        // does the circle crop.
        if (user != null && user.portrait != null && !user.portrait.isEmpty()) {
            LZImageLoader.getInstance().displayImage(user.portrait, this,
                    new ImageLoaderOptions.Builder().enableCircleCrop().build());
        } else {
            // Clearing the drawable keeps a reused view from showing an earlier user's portrait.
            setImageDrawable(null);
        }
    }

    public LiveUser getUser() {
        return user;
    }
}
