package com.dorvinia.lizhifm.common.base.views.widget.player;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.dorvinia.lizhifm.common.R;

/**
 * The floating player's button for a live room being listened to; tapping it opens the room.
 */
public class LivePlayerView extends AppCompatImageView {

    public LivePlayerView(Context context) {
        this(context, null);
    }

    public LivePlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LivePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setImageResource(R.drawable.ic_default_player_circle);
    }
}
