/*
 * Shows the user's profile page: a header plus rows for messages, coins, lizhi, wealth level,
 * package, group and feedback, each drawn from the session store or app config. onCreateView binds
 * views and registers this fragment with the notification manager, the net core and three social
 * stores. onDestroy removes the same registrations, so the two lists must be kept in step.
 * onResume redraws every row and sends a sync request. The net callback end then redraws only the
 * rows named by the returned sync commands. Every message-store callback leads to
 * refreshMessageCount, so the messages badge follows unread conversations.
 */
package com.dorvinia.lizhifm.activities.fm.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.settings.FeedBackTypeActivity;
import com.dorvinia.lizhifm.activities.wallet.MyCoinActivity;
import com.dorvinia.lizhifm.common.network.response.SyncNetSceneResponse;
import com.dorvinia.lizhifm.common.scene.NetSceneSync;
import com.dorvinia.lizhifm.common.base.listeners.social.MessageDBListener;
import com.dorvinia.lizhifm.common.base.listeners.social.NotifyDBListener;
import com.dorvinia.lizhifm.common.base.listeners.social.ProgramMessageDBListener;
import com.dorvinia.lizhifm.common.base.models.bean.SystemMessage;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.models.bean.social.ChatMessage;
import com.dorvinia.lizhifm.common.base.router.ModuleServiceUtil;
import com.dorvinia.lizhifm.common.base.router.helper.ActivityRouter;
import com.dorvinia.lizhifm.common.base.router.provider.social.ISocialModuleDBService;
import com.dorvinia.lizhifm.common.base.views.activitys.NeedLoginOrRegisterActivity;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.common.base.views.widget.MyGeneralItemView;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.mine.MineTitleManager;
import com.dorvinia.lizhifm.mine.minorauth.network.protocol.OpenLiveNetSceneResponse;
import com.dorvinia.lizhifm.mine.minorauth.network.scenes.OpenLiveNetScene;
import com.dorvinia.lizhifm.mine.minorauth.presenters.OpenLivePresenter;
import com.dorvinia.lizhifm.mine.minorauth.component.OpenLivePermissionComponent;
import com.dorvinia.lizhifm.mine.views.MyInfoHeaderView;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.page.json.model.element.ActionEngine;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserSyncPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.StorageColumnListener;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.util.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as notification observer, net-scene listener, storage listener and open-live
 * view at once, so each callback below runs on the fragment that registered it.
 */
@NBSInstrumented
public class MyFragment extends BaseFragment
        implements MessageDBListener, NotifyDBListener, ProgramMessageDBListener, NotificationObserver,
        OpenLivePermissionComponent.IView,
        ITNetSceneEnd,
        StorageColumnListener {
    /**
     * Shown only when config value 2000 is a non-empty string; tapping it runs the action stored
     * under config value 2001.
     */
    @BindView(R.id.my_wealth_level_item)
    MyGeneralItemView mMyWealthLevelView;
    @BindView(R.id.my_info_header)
    MyInfoHeaderView mInfoHeaderView;
    @BindView(R.id.my_set_table_cell_items)
    LinearLayout mTableCellItemsView;

    @BindView(R.id.my_messages_item)
    MyGeneralItemView mMyMessagesView;
    @BindView(R.id.my_coin_item)
    MyGeneralItemView mMyCoinView;
    @BindView(R.id.my_lizhi_item)
    MyGeneralItemView mMyLizhiView;
    @BindView(R.id.my_group_item)
    MyGeneralItemView mGroupItem;
    @BindView(R.id.my_feed_back_item)
    MyGeneralItemView mFeedBackView;
    @BindView(R.id.my_package_item)
    MyGeneralItemView mMyPackageView;

    /**
     * Presenter built in onCreateView with this fragment as its view; it calls back through
     * showProgress, dissmissProgress and onOpenLivePermission.
     */
    private OpenLivePermissionComponent.IPresenter openLivePresenter;
    /**
     * Matched by identity in end for type 378 results, and cancelled in onDestroy if it is still
     * set.
     */
    private OpenLiveNetScene openLiveScene;

    /**
     * Read once when the fragment is constructed; its conversation, message, notify and
     * program-message storages all drive the unread badge.
     */
    ISocialModuleDBService socialService = ModuleServiceUtil.SocialService.dbService;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_my, container, false);
        // Must run before setupViews, because setClickListeners dereferences the bound fields and
        // would throw on null otherwise.
        ButterKnife.bind(this, rootView);
        setupViews();
        // onNotify acts only on the login, logout, sync_my_user_plus_info and updateNotifyState
        // keys; the other keys registered here are only logged.
        LizhiCore.getNotificationManager().addObserver("sync_my_user_plus_info",this);
        LizhiCore.getNotificationManager().addObserver("notifiLoginOk",this);
        LizhiCore.getNotificationManager().addObserver("notifiLogOutOk",this);
        LizhiCore.getNotificationManager().addObserver("updateFavorState",this);
        LizhiCore.getNotificationManager().addObserver("updateNotifyState",this);
        LizhiCore.getNotificationManager().addObserver("show_download_badge",this);
        LizhiCore.getNotificationManager().addObserver("updateAddFriendState",this);
        // end receives finished scenes of these types and handles types 128 and 378.
        LizhiCore.getNetCore().addNetSceneEndListener(128, this);
        LizhiCore.getNetCore().addNetSceneEndListener(512, this);
        LizhiCore.getNetCore().addNetSceneEndListener(378, this);
        openLivePresenter = new OpenLivePresenter(this);
        socialService.getConversationStorage().addListener(this);//更新会话未读数监听
        // Message and notify list changes arrive through the add, remove, removeAll and update
        // callbacks, each of which recounts the badge.
        socialService.getMessageListStorage().addChangeListener(this);
        socialService.getNotifyListStorage().addChangeListener(this);
        return rootView;
    }

    @Override
    public void onStart(){
        super.onStart();
        // The program-message store is watched only between onStart and onStop, while the other
        // stores stay registered until onDestroy.
        socialService.getProgramMessageStorage().addChangeListener(this);
    }

    @Override
    public void onStop(){
        super.onStop();
        socialService.getProgramMessageStorage().removeChangeListener(this);
    }

    @Override
    public void onResume(){
        super.onResume();
        // A logged-out session finishes the host activity, but the rest of this method still runs
        // against the current views.
        if (!LizhiCore.getAccountStorage().getSessionDBHelper().isLoggedIn()){
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
        if (mInfoHeaderView!=null) {
            mInfoHeaderView.refreshData();
        }
        refreshIfLoggedIn();
        refreshMessageCount();
        reloadUserData();
        refreshAssetItems();
        refreshWealthLevel();
        refreshPackageItem();
        // The sync runs last, so the rows are already drawn from local data; end later redraws
        // only the rows its commands name.
        requestSyncIfLoggedIn();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        LizhiCore.getNetCore().removeNetSceneEndListener(128, this);
        LizhiCore.getNetCore().removeNetSceneEndListener(512, this);
        LizhiCore.getNetCore().removeNetSceneEndListener(378,this);
        LizhiCore.getNotificationManager().removeObserver("sync_my_user_plus_info",this);
        LizhiCore.getNotificationManager().removeObserver("notifiLoginOk",this);
        LizhiCore.getNotificationManager().removeObserver("notifiLogOutOk",this);
        LizhiCore.getNotificationManager().removeObserver("updateFavorState",this);
        LizhiCore.getNotificationManager().removeObserver("updateNotifyState",this);
        LizhiCore.getNotificationManager().removeObserver("show_download_badge",this);
        LizhiCore.getNotificationManager().removeObserver("updateAddFriendState",this);
        if (openLiveScene != null){
            LizhiCore.getNetCore().cancel(openLiveScene);
        }
        socialService.getConversationStorage().removeListener(this);
        socialService.getMessageListStorage().removeChangeListener(this);
        socialService.getNotifyListStorage().removeChangeListener(this);
    }

    private void reloadUserData() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Work happens only when the page is being hidden, not when it is shown again.
        if (hidden) {
            SessionDBHelper helper = LizhiCore.getAccountStorage().getSessionDBHelper();
            // Session value 34 set to 1 is cleared to 0 and updateTotalMessageState is posted so
            // other observers recompute their totals; the login check keeps a logged-out session's
            // value untouched.
            if (helper.isLoggedIn() && helper.getValue(34, 0) == 1) {
                helper.setValue(34, 0);
                LizhiCore.getNotificationManager().postNotification("updateTotalMessageState");
            }
        }
    }

    private void setupViews() {
        MineTitleManager.getInstance().getTitleAction();
        setClickListeners();
    }

    private void setClickListeners() {
        // The messages row uses a plain listener, unlike the group and feedback rows, which are
        // wired through @OnClick.
        mMyMessagesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    JSONObject data = new JSONObject();
                    // The event records 1 when the red dot on the row is visible and 0 otherwise,
                    // so it shows whether the user tapped with unread items.
                    data.put("type", mMyMessagesView.getRightRoundIcon().getVisibility() == View.VISIBLE ? 1 : 0);
                    UmsAgent.onEvent(getContext(), "EVENT_MESSAGE_ENTRANCE_CLICK", data.toString());
                } catch (JSONException e) {
                    LogUtils.error(e);
                }
                // A logged-out tap assumes the host activity is a NeedLoginOrRegisterActivity; any
                // other host would throw ClassCastException on the cast.
                if (LizhiCore.getAccountStorage().getSessionDBHelper().isLoggedIn()) {
                    ActivityRouter.startMyPage(getContext());
                } else {
                    ((NeedLoginOrRegisterActivity) getActivity()).intentForLogin();
                }
            }
        });

        mMyWealthLevelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Object obj = LizhiCore.getAppConfig().getValue(2001);
                // Only a JSONObject config value leads to an action; a missing or differently
                // typed value leaves the tap with just the analytics event.
                JSONObject json = obj != null && obj instanceof JSONObject ? (JSONObject) obj : null;
                UmsAgent.onEvent(getContext(), "EVENT_MY_WEALTH_RANK");
                if (json != null) {
                    try {
                        Action action = Action.parseJson(json, "");
                        if (action != null) {
                            ActionEngine.getInstance().action(action, getContext(), "");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        mMyCoinView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag first means refreshAssetItems hides the new tag when the page
                // resumes after the coin screen closes.
                AppPreferences.setRechargeCenterNew(false);
                startActivity(MyCoinActivity.intentFor(getActivity()));
            }
        });

        mMyLizhiView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // refreshAssetItems disables this row when the lizhi switch is closed, so taps
                // then do nothing.
                if(mMyLizhiView.isEnabled()){
                    openLizhiAction();
                }
            }
        });
        mMyPackageView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                // Same flow as the wealth row but with config value 1005 and no analytics event.
                Object obj = LizhiCore.getAppConfig().getValue(1005);
                JSONObject json = obj != null && obj instanceof JSONObject ? (JSONObject) obj : null;
                if (json != null) {
                    try {
                        Action action = Action.parseJson(json, "");
                        if (action != null) {
                            ActionEngine.getInstance().action(action, getContext(), "");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        });
    }



    private void refreshMessageCount(){
        final TextView updateCount = mMyMessagesView.getUpdateCount();
        SessionDBHelper helper = LizhiCore.getAccountStorage().getSessionDBHelper();
        // Each per-type count falls back to 0 when logged out, so the badge then shows only the
        // conversation storage's unread total.
        int newCommentMsg = helper.isLoggedIn() ? helper.getValue(2001, 0) : 0;
        int newShareMsg = helper.isLoggedIn() ? helper.getValue(2002, 0) : 0;
        int newLikeMsg = helper.isLoggedIn() ? helper.getValue(2003, 0) : 0;
        int totalNewMsg = socialService.getConversationStorage().getUnreadCount();

        // Comment, share and like counts are taken out of the conversation total; for example 10
        // unread with 2 comments, 1 share and 3 likes gives a badge of 4.
        int count = totalNewMsg - newCommentMsg - newShareMsg - newLikeMsg;
        LogUtils.debug("renderMessageView count=%s,newCommentMsg=%s,newShareMsg=%s,newLikeMsg=%s", count, newCommentMsg, newShareMsg, newLikeMsg);

        if (count == 0) {
            mMyMessagesView.getRightRoundIcon().setVisibility(View.GONE);
            updateCount.setVisibility(View.GONE);
        } else {
            // Scale is reset to 1 each time the badge is shown, so any earlier scaling of this
            // view does not carry over.
            updateCount.setScaleX(1);
            updateCount.setScaleY(1);
            updateCount.setVisibility(View.VISIBLE);
            mMyMessagesView.getRightRoundIcon().setVisibility(View.VISIBLE);
            updateCount.setText(String.valueOf(count));
        }
    }

    @OnClick(R.id.my_group_item)
    void enterMyGroup(){
        UmsAgent.onEvent(getContext(), "EVENT_MY_GROUP");
        // Opens the download page with arguments 0 and null, although the row and event are named
        // for groups.
        ActivityRouter.startDownloadPage(getContext(), 0, null);
    }

    @OnClick(R.id.my_feed_back_item)
    void enterFeedBack(){
        UmsAgent.onEvent(getActivity(), "EVENT_PUBLIC_MY_TO_FEEDBACK");
        // FeedBackTypeActivity.MYACTIVITY tells the feedback screen which page opened it.
        startActivity(FeedBackTypeActivity.intentFor(getContext(),FeedBackTypeActivity.MYACTIVITY));
    }

    private void openLizhiAction(){
        SessionDBHelper helper = LizhiCore.getAccountStorage().getSessionDBHelper();
        // Session value 100 holds an action as a JSON string; null or empty means the tap does
        // nothing.
        String data = helper.getValue(100, null);
        if(!StringUtils.isNullOrEmpty(data)){//如果有action，执行action
            // Any parse or dispatch failure, including a null action from parseJson, is caught and
            // logged, so a bad stored string cannot crash the tap.
            try {
                Action action = Action.parseJson(new JSONObject(data), null);
                ActionEngine engine = ActionEngine.getInstance();
                // The lizhi setting title is passed to the engine together with the action.
                engine.action(action, getActivity(), getString(R.string.my_setting_lizhi));
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
    }

    private void refreshAssetItems(){
        SessionDBHelper helper = LizhiCore.getAccountStorage().getSessionDBHelper();
        if (helper.isLoggedIn()){
            //金币
            mMyCoinView.setVisibility(View.VISIBLE);
            boolean isNew = AppPreferences.isRechargeCenterNew();
            mMyCoinView.setShowNewTag(isNew);
            // The coin balance is formatted by StringUtils.formatThousands and drawn in the muted
            // 30% black color.
            mMyCoinView.setRightText(StringUtils.formatThousands(helper.getCoinCount()), R.dimen
                    .general_font_size_14, R.color.color_000000_30);
            //荔枝币
            if(helper.isLizhiFeatureOn()){
                mMyLizhiView.setVisibility(View.VISIBLE);
                if(helper.isLizhiSwitchClosed()){
                    mMyLizhiView.setEnabled(false);
                    mMyLizhiView.setRightText(getString(R.string.settings_lizhi_switch_close), R.dimen
                            .general_font_size_14, R.color.color_8066625b);
                }else{
                    mMyLizhiView.setEnabled(true);
                    mMyLizhiView.setRightText(StringUtils.formatThousands(helper.getLizhiCount()), R.dimen.general_font_size_14,
                            R.color.color_000000_30);
                }
            }else {
                mMyLizhiView.setVisibility(View.GONE);
            }
        }else{
            // Logged out hides both asset rows, whatever the feature flags say.
            mMyCoinView.setVisibility(View.GONE);
            mMyLizhiView.setVisibility(View.GONE);
        }
    }

    private void refreshWealthLevel(){
        Object obj = LizhiCore.getAppConfig().getValue(2000);
        // The config value must be a String; any other type counts as absent and hides the row.
        String wealthLevelState = obj != null && obj instanceof String ? (String) obj : null;
        if (!StringUtils.isNullOrEmpty(wealthLevelState)) {
            mMyWealthLevelView.setVisibility(View.VISIBLE);
        } else {
            mMyWealthLevelView.setVisibility(View.GONE);
        }
    }

    private void refreshPackageItem() {
        Object obj = LizhiCore.getAppConfig().getValue(1004);
        // The same config string both decides visibility and becomes the row title.
        String detail = obj != null && obj instanceof String ? (String) obj : null;
        if (!StringUtils.isNullOrEmpty(detail)) {
            mMyPackageView.setVisibility(View.VISIBLE);
            mMyPackageView.setTitle(detail);
        } else {
            mMyPackageView.setVisibility(View.GONE);
        }
    }

    private void refreshIfLoggedIn() {
        if (LizhiCore.getAccountStorage().getSessionDBHelper().isLoggedIn()) {
            reloadUserData();
        }
    }

    @Override
    public void onNotify(String key, Object value) {
        LogUtils.debug("MyActivity onNotify key=%s", key);
        // Login, logout and user-info sync all call refreshIfLoggedIn.
        if ("notifiLoginOk".equals(key) || "notifiLogOutOk".equals(key)
                || "sync_my_user_plus_info".equals(key)) {
            refreshIfLoggedIn();
        } else if ("updateNotifyState".equals(key)) {
            refreshMessageCount();//更新消息数
        }
    }

    @Override
    public Context getObserverContext() {
        // Returns null while the fragment is detached, since getActivity does.
        return getActivity();
    }


    private void requestSyncIfLoggedIn() {
        if (LizhiCore.getAccountStorage().getSessionDBHelper().isLoggedIn()) {
            // Sent only when logged in; its result comes back to end as a type 128 scene.
            LizhiCore.getNetCore().send(new NetSceneSync(7));
        }
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        // A null scene is ignored before any cast.
        if (scene == null) {
            return;
        }
        switch (scene.getType()) {
            case 128:
                NetSceneSync netSceneSync = (NetSceneSync) scene;
                // An errType of 0 or 4 with errCode below 246 counts as a usable response here,
                // and the same test is used for type 378 below.
                if (errType == 0 || errType == 4) {
                    if (errCode < 246 && null != netSceneSync.request) {
                        SyncNetSceneResponse response = (SyncNetSceneResponse) netSceneSync.request.getResponse();
                        LZUserSyncPtlbuf.ResponseNetSceneSync sync = response.response;
                        if (sync != null && sync.getSyncDataCount() > 0) {
                            // Each sync entry is checked in turn and commands not listed here are
                            // ignored, so one response can refresh several rows.
                            for (int index = 0; index < sync.getSyncDataCount(); index++) {
                                // sync commands that affect this page
                                switch (sync.getSyncData(index).getCmd()) {
                                    case 61471:
                                        refreshWealthLevel();
                                        break;
                                    case 61473:
                                        if (mInfoHeaderView!=null) {
                                            mInfoHeaderView.refreshData();
                                        }
                                        break;
                                    case 61441:
                                        refreshAssetItems();
                                        break;
                                }
                            }

                        }
                    }
                }
                break;
            case 378:
                // The identity check leaves type 378 scenes that this fragment did not start
                // untouched.
                if (openLiveScene == scene){
                    // The dialog is closed before any result checks, so it also goes away on error
                    // and on a response without an rcode.
                    hideProgressDialog();
                    if (errType == 0 || errType == 4) {
                        if (errCode < 246) {
                            LZLivePtlbuf.ResponseOpenLiveRoom res = ((OpenLiveNetSceneResponse) openLiveScene.request
                                    .getResponse()).response;
                            if (res != null && res.hasRcode()){
                                switch (res.getRcode()){
                                    case 0:
                                        // The room state is stored under session value 64 before
                                        // the live info screen opens.
                                        LizhiCore.getAccountStorage().getSessionDBHelper().setValue(64,res.getState());
                                        // getContext is null once the fragment is detached, and
                                        // then no screen is started.
                                        if (null != getContext()) {
                                            ModuleServiceUtil.LiveService.myLiveStudioService.startReadOrWriteLiveInfoActivity(getContext());
                                        }
                                        break;
                                    case 1:
                                        showTipsDialog(getString(R.string.tips),
                                                getString(R.string.open_live_room_public_radio_not_request), null);
                                        break;
                                    case 2:
                                        showTipsDialog(getString(R.string.tips),
                                                getString(R.string.open_live_room_identity_failed), null);
                                        break;
                                    default:
                                        // Any other rcode shows the response's own text in a tips
                                        // dialog.
                                        showTipsDialog(getString(R.string.tips),res.getText(),null);
                                        break;
                                }
                            }
                        }
                    }

                }
        }
    }

    @Override
    public void notify(String observer) {
        // Only the "*" observer name triggers a recount; every other name is ignored.
        if ("*".equals(observer)) {
            refreshMessageCount();
        }
    }

    /**
     * Every add, remove and update callback from the message and notify stores recounts the badge
     * from storage, not from the message passed in.
     */
    @Override
    public void add(ChatMessage message) {
        refreshMessageCount();
    }

    @Override
    public void update() {
        refreshMessageCount();
    }

    @Override
    public void removeAll() {
        refreshMessageCount();
    }

    @Override
    public void remove(ChatMessage message) {
        refreshMessageCount();
    }



    @Override
    public void add(SystemMessage message) {
        refreshMessageCount();
    }

    @Override
    public void removeAllNotify() {
        refreshMessageCount();
    }

    @Override
    public void updateNotify() {
        refreshMessageCount();
    }

    @Override
    public String getTitle() {
        // Uses the application context, so the title can be read even when the fragment is not
        // attached.
        return AppContext.getContext().getString(R.string.my_title);
    }

    @Override
    public void remove(SystemMessage message) {
        refreshMessageCount();
    }

    @Override
    public void onMessageDataChanged() {
        refreshMessageCount();
    }

    @Override
    public void showProgress() {
        // Shown with an empty message; the true argument and null listener are passed straight to
        // BaseFragment.showProgressDialog.
        showProgressDialog("", true, null);
    }

    @Override
    public void dissmissProgress() {
        hideProgressDialog();
    }

    @Override
    public void onOpenLivePermission(int permission, int openLiveState, int openLiveLevel, boolean openLiveIng) {
        handleOpenLivePermission(permission,openLiveState,openLiveLevel,openLiveIng);
    }

    private void handleOpenLivePermission(int permission,int openLiveState,int openLiveLevel,boolean openLiveIng){

    }

}
