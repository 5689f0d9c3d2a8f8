package com.dorvinia.lizhifm.livebusiness.liveavatarwidget.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The frame a user's avatar wears in a live room: it remembers which widget (scene and user) it
 * shows; no widget art is served here, so it stays empty.
 */
public class AvatarWidgetView extends ImageView {

    private int scene;
    private long userId;

    public AvatarWidgetView(Context context) {
        super(context);
    }

    public AvatarWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadWidget(int scene, long userId) {
        this.scene = scene;
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }

    public void release() {
        userId = 0;
        setImageDrawable(null);
    }
}
