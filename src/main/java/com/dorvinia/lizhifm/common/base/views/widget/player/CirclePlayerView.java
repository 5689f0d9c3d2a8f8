package com.dorvinia.lizhifm.common.base.views.widget.player;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.dorvinia.lizhifm.common.R;

/**
 * The round voice player button of the floating player. Voice playback is not part of this
 * build, so it shows the default player cover and has no playing state to follow.
 */
public class CirclePlayerView extends AppCompatImageView {

    public CirclePlayerView(Context context) {
        this(context, null);
    }

    public CirclePlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        refresh();
    }

    /**
     * Shows the cover of what is playing: the default cover.
     */
    public void refresh() {
        setImageResource(R.drawable.ic_default_player_circle);
    }

    public void onResume() {
    }

    public void onStop() {
    }
}
