/*
 * Shows a live room's header: the anchor's portrait, the room name, a status icon with an audience
 * line, and a follow button. Callers pass user data through setUserPlus and setUserName, and
 * status through updateLiveStatus. setUserName stores the anchor id in anchorId, which the
 * relationship query, the follow-button visibility and the follow click all read. While attached
 * to a window, the view listens on the default EventBus, so follow-success, relationship-query and
 * login events update the button. Name and portrait are cached as view tags, so repeated calls
 * with the same data skip redrawing and network queries.
 */
package com.dorvinia.lizhifm.livebusiness.officialchannel.views;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.holders.LongListHolder;
import com.dorvinia.lizhifm.common.base.events.live.SubscribeSuccessEvent;
import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DisplayUtils;
import com.dorvinia.lizhifm.common.base.utils.StrUtils;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.MarqueeControlTextView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.EmojiManager;
import com.dorvinia.lizhifm.common.network.scene.RelationshipScene;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.funmode.models.events.UserLoginEvent;
import com.dorvinia.lizhifm.livebusiness.funmode.managers.LiveFunJoinCallManager;
import com.dorvinia.lizhifm.livebusiness.livetalk.LiveTalkCallManager;
import com.dorvinia.lizhifm.network.NetCoreManager;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: 直播间头部View（不是播放器头部View）
 */
public class ChannelLiveHeaderView extends ConstraintLayout {
    /**
     * Filled by ButterKnife.bind in init along with the other bound views; they are null before
     * that and after the binding's unbind.
     */
    @BindView(R.id.channel_header)
    ImageView channelHeader;
    @BindView(R.id.live_head_name)
    //播间名称
            MarqueeControlTextView mNameTextView;

    @BindView(R.id.live_status_icon)
    //直播状态图标，绿色代表直播中，灰色代表离线
            IconFontTextView mLiveStatusIconView;

    @BindView(R.id.live_status_and_num)
    //在线直播状态和观众数。如果是离线则为欣赏数
            TextView mLiveStatusNumTextView;

    @BindView(R.id.channel_live_head_subscribe)
    //关注按钮
            TextView mSubscribe;

    private OnChannelHeaderClickListner headerClickListener;
    private OnSubcribeClickListner subscribeClickListener;
    private ImageLoaderOptions imageOptions;
    /**
     * Id of the anchor shown, set by setUserName and reset to 0 by setHeaderName; 0 means none,
     * which blocks both the relationship query and the follow click.
     */
    private long anchorId = 0;

    /**
     * Every constructor ends in init, so inflation and binding happen however the view is created.
     */
    public ChannelLiveHeaderView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public ChannelLiveHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ChannelLiveHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public OnChannelHeaderClickListner getOnChannelHeaderClickListner() {
        return headerClickListener;
    }

    public void setOnChannelHeaderClickListner(OnChannelHeaderClickListner channelHeaderClickListner) {
        this.headerClickListener = channelHeaderClickListner;
    }

    public void setOnSubcribeClickListner(OnSubcribeClickListner subscribeClickListener) {
        this.subscribeClickListener = subscribeClickListener;
    }

    public void hide() {
        setVisibility(GONE);
    }

    public interface OnChannelHeaderClickListner {
        void onChannelHeaderClick(View view);
    }

    public interface OnSubcribeClickListner {
        void onSubscribeClick(long uid);
    }

    public void init(Context context, AttributeSet attrs, int defStyle) {

        // Inflation must come before ButterKnife.bind, which looks up the bound views among the
        // children just added and throws if one is missing.
        inflate(context, R.layout.view_channelliveheader, this);

        ButterKnife.bind(this);

        // Shared by every portrait load in setUser: corners rounded by 24 dp converted to pixels,
        // the default cover as error and fallback image, and RGB_565 decoding.
        imageOptions = new ImageLoaderOptions
                .Builder()
                .setErrorResId(R.drawable.default_user_cover)
                .setFallbackResId(R.drawable.default_user_cover)
                .setCornerRadius(DisplayUtils.dpToPx(12 * 2.0f))
                .enableNoCircleCrop()
                .setFallbackResId(R.drawable.default_user_cover)
                .setDecodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565)
                .build();
    }

    /**
     * A null UserPlus leaves the header unchanged, while a non-null one whose user is null resets
     * the portrait to the default.
     */
    public void setUserPlus(UserPlus userPlus) {
        if (null != userPlus) {
            setUser(userPlus.user);
        }
    }

    public void setUserName(UserPlus userPlus) {
        if (userPlus != null) {
            // The name last shown lives in the text view's tag; a call with the same name returns
            // without touching the text, the anchor id or the network.
            String oldTag = null;
            Object tag = mNameTextView.getTag();
            // A UserPlus with no user yields an empty name and an anchor id of 0.
            String name = "";
            if (null != tag) {
                oldTag = (String) tag;
            }
            if (userPlus.user != null) {
                name = userPlus.user.name;
            }

            // For example, a first call with name "A" finds no tag, so it sets the text, tags "A",
            // stores the user id and queries; a second call with "A" does nothing.
            if (oldTag == null || !oldTag.equals(name)) {
                mNameTextView.setText(EmojiManager.getInstance().convertEmoji(name));
                mNameTextView.setTag(name);
                LogUtils.debug(" name = %s", name);
                anchorId = userPlus.user != null ? userPlus.user.userId : 0;
                // The reply arrives later as a LongListHolder event in
                // onQueryRelationShipSuccessEvent; updateSubscribeState below sets the button at
                // once from what is already known.
                queryRelationship();
                updateSubscribeState(anchorId);
            }
        }
    }

    public void queryRelationship() {
        // The request is skipped when no anchor is set or the session user id is 0.
        long currentUserId = SessionManager.getInstance().getUserId();
        LogUtils.info("主播id = %s", anchorId);
        if (anchorId != 0 && currentUserId != 0) {
            RelationshipScene scene = new RelationshipScene(currentUserId, 1, new long[]{anchorId});
            NetCoreManager.getCore().send(scene);
        }

    }

    /**
     * This returns true and hides the button when the anchor is the current user or one the user
     * follows (the stored relation). Otherwise the button is shown and false is returned.
     */
    public boolean updateSubscribeState(long anchorId) {
        // The parameter shadows the field, so the check applies to whatever id is passed, not only
        // the stored anchor.
        boolean isSubscribed = false;
        if (StrUtils.isMyself(anchorId) || LiveUser.isLoginUser(anchorId) || StrUtils.isSubscribed(anchorId)) {//如果是自己不显示关注
            mSubscribe.setVisibility(GONE);
            isSubscribed = true;
        } else {
            mSubscribe.setVisibility(VISIBLE);
        }
        return isSubscribed;
    }

    public void setUser(SimpleUser user) {
        if (null != user) {
            String oldFile = null;
            // The last loaded portrait file is kept as a keyed tag on this view under its own id,
            // separate from the name tag on the text view.
            Object tag = getTag(getId());
            if (null != tag) {
                oldFile = (String) tag;
            }
            if (user.portrait != null && user.portrait.thumb != null && user.portrait.thumb.file != null) {
                String file = user.portrait.thumb.file;
                // && binds tighter than ||, so the image reloads when no file is stored, or when
                // the stored one is non-empty and differs; the same file as before skips the load.
                if (oldFile == null || (!StringUtils.isEmpty(oldFile)) && !oldFile.equals(file)) {
                    LZImageLoader.getInstance().displayImage(file, channelHeader, imageOptions);
                    setTag(getId(), file);
                    LogUtils.debug("setUser file = %s ，tag=%s", file, oldFile);
                }
            } else {
                // Clearing the tag makes the next user with a portrait always load, since oldFile
                // will be null.
                setDefaultUserIcon();
                setTag(getId(), null);
            }
        } else {
            setDefaultUserIcon();
            setTag(getId(), null);
        }
    }

    /**
     * Description:显示头像的默认小图标
     */
    public void setDefaultUserIcon() {
        channelHeader.setImageDrawable(getContext().getResources().getDrawable(com.dorvinia.lizhifm.common.R.drawable.default_user_cover));
    }

    /**
     * Description: 更新直播状态以及在线和欣赏人数
     *
     * @param newLiveStatus  更新播间后的直播状态，0未直播，1直播中，-1直播结束，-2异常关闭
     * @param liveValue      直播间的场景类型
     * @param newOnlineCount 在线人数
     * @param newMemberCount 欣赏人数
     */
    public void updateLiveStatus(final int newLiveStatus, int liveValue, final long newOnlineCount, final long newMemberCount) {
        // Either count below zero drops the whole update, keeping the previous icon color and
        // text.
        if (newOnlineCount < 0 || newMemberCount < 0) {
            return;
        }
        // The icon is made visible on every accepted update, even for unknown statuses that the
        // default branch otherwise leaves unchanged.
        mLiveStatusIconView.setVisibility(VISIBLE);
        switch (newLiveStatus) {
            // 未开播
            case 0:
                mLiveStatusIconView.setTextColor(Color.parseColor("#66625b"));
                break;

            // 直播中
            case 1: {
                boolean isConnectting = false;
                // The connecting text appears only when both call managers report 0 and the scene
                // type is 2, 3, 4 or 5; any other combination shows the live color and the counts.
                if (LiveFunJoinCallManager.getInstance().whatNow() == 0) {
                    LiveTalkCallManager lm = LiveTalkCallManager.getInstance(getContext());
                    if (lm.whatNow() == 0 && (liveValue == 4 ||
                            liveValue == 3 ||
                            liveValue == 2 ||
                            liveValue == 5)) {
                        mLiveStatusNumTextView.setText(getResources().getString(R.string.live_connectting));
                        mLiveStatusIconView.setTextColor(Color.parseColor("#fe5353"));
                        isConnectting = true;
                    }
                }
                if (!isConnectting) {
                    mLiveStatusIconView.setTextColor(Color.parseColor("#00c853"));
                    // Passing true always writes the counts, each run through
                    // StringUtils.formatCount into the live_person_num format.
                    showOnlineCount(true, newOnlineCount, newMemberCount);
                }
                break;
            }
            // 直播结束
            case -1:
            // Statuses -1 and -2 share the ended text, with the same icon color as the connecting
            // state.
            case -2:
                mLiveStatusIconView.setTextColor(Color.parseColor("#fe5353"));
                mLiveStatusNumTextView.setText(getResources().getString(R.string.live_is_end));
                break;
            default:
                break;
        }
    }

    /**
     * 显示在线人数及欣赏人数
     *
     * @param isShow 是否显示
     */
    public void showOnlineCount(boolean isShow, long newOnlineCount, long newMembWerCount) {
        // With false nothing changes; the icon and the counts are not hidden or cleared.
        if (isShow) {
            mLiveStatusIconView.setVisibility(VISIBLE);
            mLiveStatusIconView.setTextColor(Color.parseColor("#00c853"));
            mLiveStatusNumTextView.setText(String.format(getResources().getString(R.string.live_person_num),
                    StringUtils.formatCount(newOnlineCount), StringUtils.formatCount(newMembWerCount)));
        }
    }


    /**
     * 自定义标题
     *
     * @param customTitle 标题文字
     */
    public void setHeaderName(String customTitle) {
        // An empty title or an unbound name view leaves the name and anchor as they were, but the
        // follow button is still hidden below.
        if (!StringUtils.isEmpty(customTitle) && null != mNameTextView) {
            mNameTextView.setText(customTitle);
            mNameTextView.setTag(customTitle);
            // Clearing the anchor stops follow clicks and relationship queries under a custom
            // title; because the title is also the name tag, a later setUserName with this same
            // text is skipped.
            anchorId = 0;
        }

        if (mSubscribe != null) {
            mSubscribe.setVisibility(GONE);
        }

    }

    @OnClick(R.id.channel_header)
    public void onChannelHeaderClicked() {
        if (headerClickListener != null) {
            headerClickListener.onChannelHeaderClick(channelHeader);
        }

        // The analytics event is sent on every click, whether or not a listener is set.
        UmsAgent.onEvent(getContext(), "EVENT_LIVE_CHANNEL_USERLOGO");
    }

    @OnClick(R.id.channel_live_head_subscribe)
    public void onClickSubscribe() {
        // With no listener or no anchor (id 0), the click is only logged to analytics.
        if (null != subscribeClickListener && anchorId != 0) {
            subscribeClickListener.onSubscribeClick(anchorId);
        }

        UmsAgent.onEvent(getContext(), "EVENT_LIVE_CHANNEL_FOLLOWANCHOR");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLiveMessageSubscribeSuccessEvent(SubscribeSuccessEvent event) {
        if (event != null && event.userId != 0) {
            // Events for other users are ignored; a match re-runs updateSubscribeState so the
            // button follows the current follow state.
            if (event.userId == anchorId) {
                updateSubscribeState(event.userId);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQueryRelationShipSuccessEvent(LongListHolder event) {
        if (event.ids != null) {
            for (Long id : event.ids) {
                // Each Long is unboxed and compared numerically with the field, and each match
                // re-checks the button.
                if (id == anchorId) {
                    updateSubscribeState(anchorId);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLoginEvent(UserLoginEvent userLoginEvent) {
        // Queried again after login, because queryRelationship skips while the session user id is
        // 0, so an anchor set earlier gets its relationship fetched now.
        if (userLoginEvent.loggedIn) {
            queryRelationship();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        LogUtils.debug("onAttachedToWindow.............");
        super.onAttachedToWindow();
        // The check avoids EventBus's exception on registering the same subscriber twice when the
        // view is attached again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.debug("onDetachedFromWindow.............");
        // Unregistering on detach stops events from reaching a view no longer in a window and
        // drops the bus's reference to it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
