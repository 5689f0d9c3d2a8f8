/*
 * onCreate builds the studio and onDestroy tears it down in the reverse direction. Three flows
 * return later: the bulletin edit comes back through onActivityResult, the share request answers
 * through onShareInfo, and the broadcast session starts in onServiceConnected once the bound
 * service is up. PkStateManager's enterLive in onCreate is paired with release in onDestroy, and
 * the fun-mode view follows the activity's onResume and onStop.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.views.activitys;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorvinia.lizhifm.common.base.router.ModuleServiceUtil;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.managers.share.ShareManager;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.comment.views.LiveChatContainerView;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveShareInfoComponent;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveShareInfoBean;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveShareInfoPresenter;
import com.dorvinia.lizhifm.livebusiness.common.views.H5ContainerFrameLayout;
import com.dorvinia.lizhifm.livebusiness.common.views.LiveActivitiesWebView;
import com.dorvinia.lizhifm.livebusiness.common.views.MyLiveStudioEditor;
import com.dorvinia.lizhifm.livebusiness.common.views.widget.EnterLiveRoomNoticeView;
import com.dorvinia.lizhifm.livebusiness.common.views.widget.HotLittleRocketLayout;
import com.dorvinia.lizhifm.livebusiness.common.views.widget.LuckBagMsgNoticeView;
import com.dorvinia.lizhifm.livebusiness.funmode.presenters.FunModePresenter;
import com.dorvinia.lizhifm.livebusiness.funmode.view.FunModeView;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LiveSession;
import com.dorvinia.lizhifm.livebusiness.mylive.models.bean.MyLive;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.PkStateManager;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.view.LivePkActivity;
import com.dorvinia.lizhifm.livebusiness.mylive.views.widget.LiveTaskInfoCardView;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * The anchor's own live studio, in its plainest form: the live's title and bulletin; the bulletin
 * is edited in EditBulletinActivity, PK is opened in LivePkActivity, and the live's PK state is
 * followed (PkStateManager) while the studio is open. Its views are bound by
 * MyLiveStudioActivity_ViewBinding. The live's share info (op 4621) is asked for on opening; once
 * it has come, the share button shares the live (MyLiveStudioActivity$23). Opened with the live
 * just published (KEY_MY_LIVE), it starts the anchor's broadcast session on the live's push
 * stream in the module's player service (MyLiveService), which ends when the studio closes. The
 * room's fun-mode seats (FunModeView, FunModePresenter) are shown above the chat, and its web
 * widget (LiveActivitiesWebView) in the H5 container; the studio shows no video, so its room
 * type is 0.
 */
public class MyLiveStudioActivity extends BaseActivity implements LiveShareInfoComponent.IView, ServiceConnection {

    public static final String KEY_LIVE_ID = "key_live_id";
    public static final String KEY_TITLE = "key_title";
    public static final String KEY_MY_LIVE = "key_my_live";
    /**
     * Lets onActivityResult recognise the bulletin editor's result.
     */
    private static final int REQUEST_BULLETIN = 1;

    /** The live's id. */
    long mLive;
    /**
     * Starts null, so the first edit opens with an empty field; afterwards it holds the last saved
     * bulletin.
     */
    private String mBulletin;
    private TextView mTitleView;
    private TextView mBulletinView;
    private Unbinder mUnbinder;

    LinearLayout mTopPanelContainer;
    MyLiveStudioEditor mMyLiveStudioEditor;
    HotLittleRocketLayout mHotLittleRocketLayout;
    LiveChatContainerView mChatContainer;
    View mAsmrHeightView;
    EnterLiveRoomNoticeView mEnterLiveRoomNoticeView;
    LuckBagMsgNoticeView mLuckBagMsgNoticeView;
    ImageView mLiveRoomBgImageView;
    H5ContainerFrameLayout mH5Container;
    LiveTaskInfoCardView mLiveTaskInfoCardView;

    /**
     * False until onShareInfo runs; it is set together with mShareInfo.
     */
    boolean mCanShare;
    LiveShareInfoBean mShareInfo;
    ShareManager mShareManager;
    LiveShareInfoComponent.IPresenter mSharePresenter;
    /**
     * Non-null only when the intent carried a push stream; onDestroy also uses it to tell whether
     * a service was bound.
     */
    private String mPushUrl;
    private FunModeView mFunModeView;
    private FunModePresenter mFunModePresenter;
    private LiveActivitiesWebView mActivitiesWebView;

    public static Intent intentFor(Context context, long liveId, String title) {
        return new Intent(context, MyLiveStudioActivity.class).putExtra(KEY_LIVE_ID, liveId).putExtra(KEY_TITLE, title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_live_studio);
        mUnbinder = ButterKnife.bind(this);
        // Defaults to 0 without the extra; the same id feeds share, PK state, fun mode and the web
        // widget.
        mLive = getIntent().getLongExtra(KEY_LIVE_ID, 0);
        mTitleView = (TextView) findViewById(R.id.my_live_studio_title);
        mBulletinView = (TextView) findViewById(R.id.my_live_studio_bulletin);
        mTitleView.setText(getIntent().getStringExtra(KEY_TITLE));
        // Passes the current bulletin so the editor starts from it; the result returns under
        // REQUEST_BULLETIN.
        mBulletinView.setOnClickListener(v -> startActivityForResult(
                EditBulletinActivity.intentFor(this, mLive, mBulletin), REQUEST_BULLETIN));
        // Opens the PK screen without KEY_PK, so its fragment invites nothing on open.
        findViewById(R.id.my_live_studio_pk).setOnClickListener(
                v -> startActivity(new Intent(this, LivePkActivity.class)));
        // Posting defers the share to the view's message queue instead of running it inside the
        // click.
        findViewById(R.id.my_live_studio_share).setOnClickListener(
                v -> v.post(new MyLiveStudioActivity$23(this)));
        mSharePresenter = new LiveShareInfoPresenter(this);
        mSharePresenter.requestShareInfo(mLive);
        // Paired with PkStateManager's release in onDestroy.
        PkStateManager.getInstance().enterLive(mLive);
        mFunModeView = new FunModeView(this, mLive, true);
        ((ViewGroup) findViewById(R.id.my_live_studio_fun_mode)).addView((View) mFunModeView.getSeatView());
        mFunModePresenter = new FunModePresenter(mFunModeView, mLive, true);
        mFunModePresenter.requestFunModeData();
        mActivitiesWebView = new LiveActivitiesWebView(this);
        mActivitiesWebView.setLiveId(mLive);
        mH5Container.addView(mActivitiesWebView);
        MyLive myLive = getIntent().getParcelableExtra(KEY_MY_LIVE);
        // Both the live and its stream are required; otherwise no service is bound and mPushUrl
        // stays null.
        if (myLive != null && myLive.stream != null) {
            mPushUrl = myLive.stream.url;
            // BIND_AUTO_CREATE creates the service if needed, but the session only starts once
            // onServiceConnected runs.
            bindService(new Intent(this, ModuleServiceUtil.LiveService.myLiveStudioService.getMyPlayerServiceClass()),
                    this, BIND_AUTO_CREATE);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            ((LiveSession) service).start(mPushUrl);
        } catch (RemoteException e) {
            // The error is only logged; the studio stays open without a running session.
            LogUtils.error(e);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    @Override
    public void onShareInfo(LiveShareInfoBean shareInfo) {
        mShareInfo = shareInfo;
        mCanShare = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit or missing data leaves the shown bulletin unchanged.
        if (requestCode == REQUEST_BULLETIN && resultCode == RESULT_OK && data != null) {
            mBulletin = data.getStringExtra(EditBulletinActivity.KEY_BULLETIN);
            mBulletinView.setText(mBulletin);
        }
    }

    public long getLiveId() {
        return mLive;
    }

    public View getH5ContainerView() {
        return mH5Container;
    }

    public int getLiveRoomType() {
        return 0;
    }

    public int getFunModeSeatViewHeight() {
        return mFunModeView.getHeight();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the fun-mode seats in step with the activity's visible lifecycle.
        mFunModeView.onResume();
    }

    @Override
    protected void onStop() {
        mFunModeView.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // unbindService throws IllegalArgumentException for a connection that was never bound, so
        // it runs only when bindService was called.
        if (mPushUrl != null) {
            unbindService(this);
        }
        mFunModePresenter.onDestroy();
        mActivitiesWebView.release();
        // Ends the PK following that enterLive started in onCreate.
        PkStateManager.getInstance().release();
        mSharePresenter.onDestroy();
        // Unbound last, after every component that might still touch the bound views has been
        // released.
        mUnbinder.unbind();
        super.onDestroy();
    }
}
