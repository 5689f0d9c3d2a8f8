/*
 * Wires one room screen together in onCreate. It reads the intent, finds the views and records the
 * room and anchor in LivePlayerHelper. It then builds the presenters and models with this activity
 * as their view, fires each first request, and adds the fun-mode seats and the web widget. Results
 * come back through the IView callbacks, which write straight into the name, listener, rocket and
 * chat views. onResume and onStop forward to the rocket, animation and fun-mode parts. onDestroy
 * tears every presenter and model down, and the animation web view and SVGA layer are created
 * lazily inside the shared H5 container.
 */
package com.dorvinia.lizhifm.livebusiness.live.views.activitys;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.listeners.WebAnimEffect;
import com.dorvinia.lizhifm.common.base.models.bean.live.Live;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveWebAnimEffect;
import com.dorvinia.lizhifm.common.base.router.ModuleServiceUtil;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.LiveAnimWebView;
import com.dorvinia.lizhifm.livebusiness.common.comment.models.bean.LiveComment;
import com.dorvinia.lizhifm.livebusiness.common.comment.views.LiveChatListItem;
import com.dorvinia.lizhifm.livebusiness.common.component.HotLittleRocketComponent;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveBubbleEffectsComponent;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveDataComponent;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveMainCommentComponent;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveHotProgressBean;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveShareInfoBean;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.SvgaAnimEffect;
import com.dorvinia.lizhifm.livebusiness.common.models.impl.LiveCommentBubbleModel;
import com.dorvinia.lizhifm.livebusiness.common.models.impl.LiveShareInfoModel;
import com.dorvinia.lizhifm.livebusiness.common.models.impl.LiveUserInfoModel;
import com.dorvinia.lizhifm.livebusiness.common.presenters.HotLittleRocketPresenter;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveAnimEffectPresenter;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveBubbleEffectsPresenter;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveDataPresenter;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveMainCommentPresenter;
import com.dorvinia.lizhifm.livebusiness.common.views.LiveActivitiesWebView;
import com.dorvinia.lizhifm.livebusiness.common.views.share.LiveShareDataProvider;
import com.dorvinia.lizhifm.livebusiness.common.views.widget.LiveSvgaLayout;
import com.dorvinia.lizhifm.livebusiness.funmode.presenters.FunModePresenter;
import com.dorvinia.lizhifm.livebusiness.funmode.view.FunModeView;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;

import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseLiveShareInfo;
import com.dorvinia.lizhifm.share.ThirdPlatformManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * The live room a listener is in, in its plainest form, opened with a live id (KEY_LIVE_ID) and
 * the anchor's id (KEY_JOCKEY_ID): the room's name and listener count (op 4616, its stream then
 * plays in the background), its chat (op 4618, polled), its hot progress (op 4619), the chat
 * bubble styles (4620) and the listener's own information in the room (4614); on entry it asks
 * for new animation packs (4612). The room's fun-mode seats (FunModeView, FunModePresenter, op
 * 4650) show above the chat. Gift and entrance animations (LiveAnimEffectPresenter) play in
 * the container the room's H5 widgets are laid over, which covers it; the room's web widget
 * (LiveActivitiesWebView) there is told the PKs pushed to the room. Its share button shares the
 * room (op 4621's share info) through the share platforms. The room type comes from the starting
 * intent (0 when absent).
 */
public class LiveStudioActivity extends BaseActivity implements LiveDataComponent.IView,
        LiveMainCommentComponent.IView, HotLittleRocketComponent.IView, LiveBubbleEffectsComponent.IView,
        WebAnimEffect, SvgaAnimEffect {

    /**
     * Intent extra keys. KEY_RADIO_ID is declared but not read in this class.
     */
    public static final String KEY_LIVE_ROOM_TYPE = "key_live_room_type";
    public static final String KEY_LIVE_ID = "key_live_id";
    public static final String KEY_JOCKEY_ID = "key_jockey_id";
    public static final String KEY_RADIO_ID = "key_radio_id";

    /**
     * Counts the room screens made in this process, for the start-up timing logs.
     */
    public static int mTaskId;

    private FrameLayout h5ContainerView;
    private TextView nameView;
    private TextView listenersView;
    private TextView rocketView;
    private int liveRoomType;
    private long liveId;
    /**
     * Every comment received, in arrival order. onComments only appends, so the list grows for the
     * life of the screen.
     */
    private final List<LiveComment> comments = new ArrayList<>();
    private final ChatAdapter chatAdapter = new ChatAdapter();
    private LiveDataPresenter dataPresenter;
    private LiveMainCommentPresenter commentPresenter;
    private HotLittleRocketPresenter rocketPresenter;
    private LiveBubbleEffectsPresenter bubblePresenter;
    private LiveUserInfoModel userInfoModel;
    private LiveAnimEffectPresenter animEffectPresenter;
    private LiveAnimWebView animWebView;
    private LiveSvgaLayout svgaLayout;
    private final LiveShareInfoModel shareInfoModel = new LiveShareInfoModel();
    private LiveShareDataProvider shareProvider;
    private FunModeView funModeView;
    private FunModePresenter funModePresenter;
    private LiveActivitiesWebView activitiesWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Counts every creation, config-change recreations included.
        mTaskId++;
        // A missing extra gives 0 for the room type and for both ids.
        liveRoomType = getIntent().getIntExtra(KEY_LIVE_ROOM_TYPE, 0);
        liveId = getIntent().getLongExtra(KEY_LIVE_ID, 0);
        long jockeyId = getIntent().getLongExtra(KEY_JOCKEY_ID, 0);
        setContentView(R.layout.activity_live_studio);
        h5ContainerView = (FrameLayout) findViewById(R.id.live_studio_h5_container);
        nameView = (TextView) findViewById(R.id.live_studio_name);
        listenersView = (TextView) findViewById(R.id.live_studio_listeners);
        rocketView = (TextView) findViewById(R.id.live_studio_rocket);
        ((ListView) findViewById(R.id.live_studio_chat_list)).setAdapter(chatAdapter);
        findViewById(R.id.live_studio_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareLive();
            }
        });

        // The helper is a process-wide singleton, so opening this screen overwrites the room and
        // anchor it last held.
        LivePlayerHelper.getInstance().setLiveId(liveId);
        LivePlayerHelper.getInstance().setAnchorId(jockeyId);
        dataPresenter = new LiveDataPresenter(this, jockeyId);
        commentPresenter = new LiveMainCommentPresenter(this, liveId);
        rocketPresenter = new HotLittleRocketPresenter(this, liveId);
        bubblePresenter = new LiveBubbleEffectsPresenter(this, new LiveCommentBubbleModel());
        userInfoModel = new LiveUserInfoModel();
        userInfoModel.setLiveId(liveId);
        animEffectPresenter = new LiveAnimEffectPresenter(this);
        animEffectPresenter.setSvgaAnimEffect(this);
        animEffectPresenter.setLiveId(liveId);

        // The first requests go out only after every presenter exists, because their callbacks
        // reach views set up above.
        dataPresenter.requestLiveData(liveId);
        commentPresenter.requestLatestComments();
        rocketPresenter.startLiveHotProgressPolling();
        bubblePresenter.getLiveCommentBubbleEffectList();
        userInfoModel.requestLiveUserInfo();
        ModuleServiceUtil.LiveService.module.sendAnimEffectPaksScene();
        funModeView = new FunModeView(this, liveId, false);
        ((ViewGroup) findViewById(R.id.live_studio_fun_mode)).addView((View) funModeView.getSeatView());
        funModePresenter = new FunModePresenter(funModeView, liveId, false);
        funModePresenter.requestFunModeData();
        activitiesWebView = new LiveActivitiesWebView(this);
        activitiesWebView.setLiveId(liveId);
        // The web widget is the first child of the H5 container. Views added later by addWebView
        // or addSvgaView sit above it, since a FrameLayout draws later children on top.
        h5ContainerView.addView(activitiesWebView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        rocketPresenter.onResume();
        animEffectPresenter.onActivityResume();
        funModeView.onResume();
    }

    @Override
    protected void onStop() {
        // Presenters are paused before super.onStop, while the activity is still in its started
        // state.
        rocketPresenter.onStop();
        animEffectPresenter.onActivityStop();
        funModeView.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Polling is stopped explicitly before the rocket presenter is destroyed.
        rocketPresenter.stopLiveHotProgressPolling();
        rocketPresenter.onDestroy();
        dataPresenter.onDestroy();
        commentPresenter.onDestroy();
        bubblePresenter.onDestroy();
        userInfoModel.onDestroy();
        animEffectPresenter.release();
        // Any share info request in flight is cancelled before the model is destroyed, so accept
        // cannot open a share sheet on a dead activity.
        shareInfoModel.cancelLastRequest();
        shareInfoModel.onDestroy();
        funModePresenter.onDestroy();
        activitiesWebView.release();
        // The provider exists only if a share response has succeeded at least once.
        if (shareProvider != null) {
            shareProvider.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onLiveData(Live live, int listeners) {
        nameView.setText(live.name);
        // The count is passed as a format argument to the string resource.
        listenersView.setText(getString(R.string.live_room_listeners, listeners));
    }

    @Override
    public void onLiveDataFailed(int rcode) {
        nameView.setText(R.string.live_room_not_found);
        // Clears the count so a failed load doesn't leave an earlier room's number showing.
        listenersView.setText("");
    }

    @Override
    public void onComments(List<LiveComment> newComments) {
        comments.addAll(newComments);
        chatAdapter.notifyDataSetChanged();
    }

    @Override
    public void openHotLittleRocket() {
        rocketView.setVisibility(View.VISIBLE);
    }

    @Override
    public void closeHotLittleRocket() {
        rocketView.setVisibility(View.GONE);
    }

    @Override
    public void onProgressChange(LiveHotProgressBean progress) {
        // Shows progress as current over total, e.g. 30 and 100 give "30/100".
        rocketView.setText(progress.current + "/" + progress.total);
    }

    @Override
    public void updateBubbleEffects() {
        // Bubble styles are read when rows are drawn, so a full redraw of the list picks up new
        // styles.
        chatAdapter.notifyDataSetChanged();
    }

    @Override
    public LiveAnimWebView addWebView(LiveWebAnimEffect effect) {
        // One web view is made on first use and reused for every later effect; the effect argument
        // does not choose it.
        if (animWebView == null) {
            animWebView = new LiveAnimWebView(this);
            h5ContainerView.addView(animWebView);
        }
        return animWebView;
    }

    @Override
    public void closeWebView(boolean onKeyBack) {
        animEffectPresenter.finishWebAnim(onKeyBack);
    }

    @Override
    public LiveSvgaLayout addSvgaView(LiveWebAnimEffect effect) {
        // Likewise, a single SVGA layer is made on first use and shared by all effects.
        if (svgaLayout == null) {
            svgaLayout = new LiveSvgaLayout(this);
            h5ContainerView.addView(svgaLayout);
        }
        return svgaLayout;
    }

    /** Asks what the room is shared with, then offers the share platforms. */
    private void shareLive() {
        // Each tap sends a new request. Its disposable goes to the model, and the result is moved
        // to the main thread because it builds a share sheet on this activity.
        shareInfoModel.addDisposable(shareInfoModel.getLiveShareInfo(liveId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseLiveShareInfo>() {
                    @Override
                    public void accept(ResponseLiveShareInfo response) {
                        // A non-zero rcode is dropped silently, with no share sheet and no
                        // message.
                        if (response.getRcode() != 0) {
                            return;
                        }
                        // Each successful response replaces the provider; onDestroy only destroys
                        // the latest one.
                        shareProvider = new LiveShareDataProvider(LiveStudioActivity.this, liveId);
                        shareProvider.setShareInfo(LiveShareInfoBean.from(response));
                        ThirdPlatformManager manager = ThirdPlatformManager.getInstance();
                        // The share is offered on every platform the manager reports.
                        manager.share(LiveStudioActivity.this, manager.getPlatforms(), shareProvider);
                    }
                }));
    }

    public LiveShareDataProvider getShareProvider() {
        return shareProvider;
    }

    public LiveAnimEffectPresenter getAnimEffectPresenter() {
        return animEffectPresenter;
    }

    public long getLiveId() {
        return liveId;
    }

    public View getH5ContainerView() {
        return h5ContainerView;
    }

    public int getLiveRoomType() {
        return liveRoomType;
    }

    public int getFunModeSeatViewHeight() {
        // The fun-mode view's current measured height, which is 0 before it has been laid out.
        return funModeView.getHeight();
    }

    /** The chat list's rows: one LiveChatListItem a comment. */
    private class ChatAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return comments.size();
        }

        @Override
        public LiveComment getItem(int position) {
            return comments.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows use the comment's own id as their item id.
            return comments.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused only when they are chat items; anything else is replaced by
            // a new one.
            LiveChatListItem item = convertView instanceof LiveChatListItem ? (LiveChatListItem) convertView
                    : new LiveChatListItem(LiveStudioActivity.this);
            // The row gets its position as well as its comment.
            item.setData(position, comments.get(position));
            return item;
        }
    }
}
