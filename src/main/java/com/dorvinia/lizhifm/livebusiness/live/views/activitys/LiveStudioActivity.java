package com.dorvinia.lizhifm.livebusiness.live.views.activitys;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The live room a listener is in, in its plainest form: it holds the container the room's H5
 * widgets are laid over. The room type comes from the starting intent (0 when absent); the
 * fun-mode seat view is not shown here, so its height is 0.
 */
public class LiveStudioActivity extends FragmentActivity {

    public static final String KEY_LIVE_ROOM_TYPE = "key_live_room_type";
    public static final String KEY_LIVE_ID = "key_live_id";
    public static final String KEY_JOCKEY_ID = "key_jockey_id";
    public static final String KEY_RADIO_ID = "key_radio_id";

    /**
     * Counts the room screens made in this process, for the start-up timing logs.
     */
    public static int mTaskId;

    private FrameLayout h5ContainerView;
    private int liveRoomType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        liveRoomType = getIntent().getIntExtra(KEY_LIVE_ROOM_TYPE, 0);
        h5ContainerView = new FrameLayout(this);
        setContentView(h5ContainerView);
    }

    public View getH5ContainerView() {
        return h5ContainerView;
    }

    public int getLiveRoomType() {
        return liveRoomType;
    }

    public int getFunModeSeatViewHeight() {
        return 0;
    }
}
