/*
 * Header view for the "mine" page. It shows the session user's avatar, name, wave number, follow
 * count and fan count, all read from the session store. Construction inflates the layout, binds
 * the views and may play a slide-in tip bubble over the follow area until a preference marks it as
 * shown. While attached, it listens for two notification keys and for net scene type 128 results.
 * The notifications reload all header data, and sync results carrying cmd 61462 rerun the check-in
 * state load. Clicks on the avatar, the name, the follow views or the fan views open the matching
 * profile or list screen.
 */
package com.dorvinia.lizhifm.mine.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.activities.profile.UserFansFollowListActivity;
import com.dorvinia.lizhifm.activities.profile.UserPlusActivity;
import com.dorvinia.lizhifm.common.scene.NetSceneSync;
import com.dorvinia.lizhifm.common.scene.RelatedUserListScene;
import com.dorvinia.lizhifm.common.network.response.SyncNetSceneResponse;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DisplayUtils;
import com.dorvinia.lizhifm.common.base.views.widget.BubbleTextView;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZUserSyncPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;
import com.dorvinia.lizhifm.sdk.platformtools.AppHandlers;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.util.AppPreferences;

import java.lang.ref.WeakReference;

/**
 * 我的页头部信息视图
 */
public class MyInfoHeaderView extends ConstraintLayout
    implements NotificationObserver, ICustomLayout, ITNetSceneEnd {

  @BindView(R.id.myAvatar) ImageView mAvatar;

  @BindView(R.id.userNameTextView) TextView mUserNameTv;

  @BindView(R.id.userWaveTextView) TextView mWaveTv;

  @BindView(R.id.followCountTextView) TextView mFollowCountTv;

  @BindView(R.id.fansCountTextView) TextView mFansCountTv;

  /**
   * Tip bubble that slides toward the follow count. It is hidden by a tap, by opening the follow
   * list, or by GlideTipsHider 10 seconds after the animation ends; each of these marks the tip as
   * shown in preferences.
   */
  @BindView(R.id.glideTextView) BubbleTextView mFollowGlideTips;

  private final String tag = getClass().getSimpleName();

  /**
   * A new set is created on each startGlideAnimation call and kept here so onDetachedFromWindow
   * can remove tipsAnimatorListener from it.
   */
  private AnimatorSet animatorSet;

  public MyInfoHeaderView(Context context) {
    this(context, null);
  }

  public MyInfoHeaderView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Both shorter constructors chain here, so init always runs once, after the ConstraintLayout
   * super constructor.
   */
  public MyInfoHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs, defStyleAttr);
  }

  @Override
  public void init(Context context, AttributeSet attrs, int defStyleAttr) {
    // Inflates with this view as the root, so the bound ids sit directly under it;
    // ButterKnife.bind must come after this because the binding looks the views up among these
    // children.
    inflate(context, getLayoutRes(), this);
    ButterKnife.bind(this);

    // Runs during construction, before the view is attached or laid out.
    checkGlideTips();
  }

  private void registerObservers() {
    // The type 128 registration matches the scene type filter at the top of end().
    LizhiCore.getNetCore().addNetSceneEndListener(128, this);
    LizhiCore.getNotificationManager().addObserver("notifiLoginOk", this);
    LizhiCore.getNotificationManager().addObserver("sync_my_user_plus_info", this);
  }

  /**
   * Starts the animation only while the preference flag is unset; once any path calls
   * markFollowGlideTipsShowed, later instances skip it.
   */
  private void checkGlideTips() {
    if (!AppPreferences.isFollowGlideTipsShowed()) {
      startGlideAnimation();
    }
  }

  /**
   * Worked example of distance2Left: with a label 60 px wide, a 1080 px screen (180 px) and 8 dp
   * at density 3 (24 px), the bubble slides 30 + 180 + 24 = 234 px.
   */
  private void startGlideAnimation() {
    // "关注/粉丝"字样宽度
    int flagWidth = DisplayUtils.measureViewWidth(mFansCountTv);
    // 屏幕宽度的1/6
    int scaledWidth = DisplayUtils.getScreenWidth(getContext()) / 6;
    // "关注/粉丝"字样从左开始的宽度
    int distance2Left = flagWidth / 2 + scaledWidth + DisplayUtils.dpToPx(getContext(), 8.0f);
    mFollowGlideTips.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // A tap only hides and marks the tip when it is showing, so taps on an already gone bubble
        // change nothing.
        if (mFollowGlideTips.getVisibility() == VISIBLE) {
          mFollowGlideTips.setVisibility(View.GONE);
          AppPreferences.markFollowGlideTipsShowed();
        }
      }
    });

    animatorSet = new AnimatorSet();
    // 动画全程800ms
    animatorSet.setDuration(800);
    animatorSet.setInterpolator(new FastOutSlowInInterpolator());
    // Both animators run together over the set's 800 ms. The bubble slides from translationX 0 to
    // distance2Left while its alpha fades from 0 to 1.
    ObjectAnimator tryGlide = ObjectAnimator.ofFloat(mFollowGlideTips, "translationX", 0f, distance2Left);
    ObjectAnimator fadeIn=  ObjectAnimator.ofFloat(mFollowGlideTips, "alpha",0f,1f);

    animatorSet.playTogether(tryGlide, fadeIn);
    animatorSet.addListener(tipsAnimatorListener);
    animatorSet.start();
  }

  /**
   * The listener makes the tip visible as the animation begins and schedules the hider 10 s after
   * it ends; cancel and repeat are ignored.
   */
  private Animator.AnimatorListener tipsAnimatorListener = new Animator.AnimatorListener() {
    @Override public void onAnimationStart(Animator animation) {
      mFollowGlideTips.setVisibility(VISIBLE);
    }

    @Override public void onAnimationEnd(Animator animation) {
      // The hider keeps only a weak reference, so the delayed post does not hold the view for the
      // 10 seconds.
      AppHandlers.mainHandler.postDelayed(new GlideTipsHider(mFollowGlideTips), 10000);
    }

    @Override public void onAnimationCancel(Animator animation) {

    }

    @Override public void onAnimationRepeat(Animator animation) {

    }
  };

  private void applyGlideTipsState(boolean checkedState) {
  }

  /**
   * Restarts the animation only when the tip is not already visible, so repeated true calls do not
   * replay it. Passing false hides the tip but leaves the preference flag as it was.
   */
  public void setFollowGlideTipsVisible(boolean visible) {
    if (visible) {
      if (mFollowGlideTips.getVisibility() != VISIBLE) {
        startGlideAnimation();
        mFollowGlideTips.setVisibility(VISIBLE);
      }
    } else {
      if (mFollowGlideTips.getVisibility() != GONE) {
        mFollowGlideTips.setVisibility(GONE);
      }
    }
  }

  /**
   * Construction never calls initData, so the header stays empty until this method or a
   * notification fills it.
   */
  public void refreshData() {
    initData();
  }

  /**
   * If the view is still alive, the hider marks the tip as shown in both branches. If the view has
   * been collected, nothing is marked and the tip can appear again next time.
   */
  private static class GlideTipsHider implements Runnable {
    WeakReference<BubbleTextView> tipView;

    GlideTipsHider(BubbleTextView view) {
      tipView = new WeakReference<>(view);
    }

    @Override public void run() {
      BubbleTextView view = tipView.get();
      if (view != null) {
        if (view.getVisibility() == VISIBLE) {
          view.setVisibility(GONE);
          AppPreferences.markFollowGlideTipsShowed();
        } else {
          // 10s内不显示无需重试
          AppPreferences.markFollowGlideTipsShowed();
        }
      }
    }
  }

  /**
   * When there is no helper or no session, this returns without touching the views, so any text
   * shown earlier stays in place.
   */
  private void initData() {
    SessionDBHelper mSessionDBHelper = LizhiCore.getAccountStorage().getSessionDBHelper();
    LogUtils.debug("initData");
    if (mSessionDBHelper != null && mSessionDBHelper.hasSession()) {
      loadCheckInState();

      // Strings come from keys 4, 2 and 70, and ints from keys 69, 68 and 71, with 0 as the
      // default when an int is absent.
      String portrait = (String) mSessionDBHelper.getValue(4);
      String name = (String) mSessionDBHelper.getValue(2);
      String wave = (String) mSessionDBHelper.getValue(70);

      bindUserInfo(portrait, name, wave);

      int follows = mSessionDBHelper.getValue(69, 0);
      int fans = mSessionDBHelper.getValue(68, 0);
      int present = mSessionDBHelper.getValue(71, 0);
      setSyncData(follows, fans, present);
    }
  }

  @Override public int getLayoutRes() {
    return R.layout.my_fragment_radio_item_view_2;
  }

  private void reloadData() {
    initData();
  }

  /**
   * Wired by the binding to both the avatar and the name/wave container.
   */
  @OnClick({ R.id.myAvatar, R.id.userNameWaveContainer }) void enterMyInfoDetail() {
    UmsAgent.onEvent(getContext(), "EVENT_MY_PROFILE");
    long userId = LizhiCore.getAccountStorage().getSessionDBHelper().getSessionUid();
    getContext().startActivity(UserPlusActivity.intentFor(getContext(), userId));
  }

  /**
   * Besides opening the following list, this hides the tip and marks it shown, so checkGlideTips
   * will not start it again.
   */
  @OnClick({ R.id.followLabel, R.id.followCountTextView }) void enterFollowList() {
    UmsAgent.onEvent(getContext(), "EVENT_MY_FOLLOW");

    long userId = LizhiCore.getAccountStorage().getSessionDBHelper().getSessionUid();
    getContext().startActivity(
        UserFansFollowListActivity.intentFor(getContext(), userId, RelatedUserListScene.TYPE_FOLLOWING, true, true, true));
    setFollowGlideTipsVisible(false);
    AppPreferences.markFollowGlideTipsShowed();
  }

  @OnClick({ R.id.fansLabel, R.id.fansCountTextView }) void enterFansList() {
    UmsAgent.onEvent(getContext(), "EVENT_MY_FANS");

    long userId = LizhiCore.getAccountStorage().getSessionDBHelper().getSessionUid();
    getContext().startActivity(
        UserFansFollowListActivity.intentFor(getContext(), userId, RelatedUserListScene.TYPE_FANS, false, true, true));
  }

  private void bindUserInfo(String portrait, String name, String wave) {
    // The avatar skips the memory cache, so each refresh reloads the portrait; it falls back to
    // default_user_cover with 42 dp rounded corners instead of a circle crop.
    ImageLoaderOptions options = new ImageLoaderOptions.Builder().enableSkipMemoryCache()
        .setFallbackResId(R.drawable.default_user_cover)
        .enableNoCircleCrop()
        .setCornerRadius(DisplayUtils.dpToPx(getContext(), 42.0f))
        .build();

    LZImageLoader.getInstance().displayImage(portrait, mAvatar, options);
    mUserNameTv.setText(name);

    // A null or empty wave leaves mWaveTv with its previous text instead of clearing it.
    if (!StringUtils.isNullOrEmpty(wave)) {
      mWaveTv.setText("FM " + wave);
    }
  }

  /**
   * Without a session the values stay at 0, false and false. Config key 3005 sets sign only when
   * it holds an Integer; otherwise sign stays 1.
   */
  private void loadCheckInState() {
    int retryDay = 0;
    boolean todayState = false;
    boolean hasIntegral = false;

    SessionDBHelper mSessionDBHelper = LizhiCore.getAccountStorage().getSessionDBHelper();
    if (mSessionDBHelper.hasSession()) {
      retryDay = mSessionDBHelper.getValue(55, 0);
      todayState = mSessionDBHelper.getValue(57, false);
      hasIntegral = mSessionDBHelper.getValue(50001, false);
      LogUtils.debug("initData continueDays=%s,todayState=%s,hasIntegral=%s", retryDay, todayState,
          hasIntegral);
    }

    int sign = 1;
    Object s = AppConfig.getInstance().getValue(3005);
    if (s != null && s instanceof Integer) {
      sign = (int) s;
    }

    updateCheckInState(sign, todayState, retryDay, hasIntegral);
  }

  private void updateCheckInState(int sign, boolean todayState, int retryDay, boolean hasIntegral) {
    String allow = null;
    Object r = AppConfig.getInstance().getValue(3011);
    if (r != null && r instanceof String) {
      allow = (String) r;
    }
    // Sign 2 depends on hasIntegral alone, while any other sign also needs todayState. For
    // example, sign 1 with hasIntegral true and todayState false passes false.
    if (sign == 2) {
      applyGlideTipsState(hasIntegral);
    } else {
      applyGlideTipsState(hasIntegral && todayState);
    }
  }

  /**
   * Counts are shown as plain decimal text, so 1200 displays as "1200" with no grouping.
   */
  public void setSyncData(int follow, int fans, int feeds) {
    mFollowCountTv.setText(follow + "");
    mFansCountTv.setText(fans + "");
  }

  @Override public Context getObserverContext() {
    return getContext();
  }

  @Override public void onNotify(String key, Object obj) {
    // Both keys trigger the same full reload, and obj is ignored.
    if ("notifiLoginOk".equals(key) || "sync_my_user_plus_info".equals(key)) {
      reloadData();
    }
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // onDetachedFromWindow() removes the same three registrations.
    registerObservers();
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    LizhiCore.getNetCore().removeNetSceneEndListener(128, this);
    LizhiCore.getNotificationManager().removeObserver("notifiLoginOk", this);
    LizhiCore.getNotificationManager().removeObserver("sync_my_user_plus_info", this);

    if (animatorSet != null) {
      // Removing the listener means an animation ending after detach no longer posts a
      // GlideTipsHider.
      animatorSet.removeListener(tipsAnimatorListener);
    }

  }

  /**
   * Returns early unless the scene is type 128, errType is 0 or 4 with errCode below 246, and the
   * request, the response and at least one sync item are present. For example, errType 4 with code
   * 245 passes, but errType 0 with code 246 stops here.
   */
  @Override public void end(int errType, int errCode, String errMsg, NetScene scene) {
    if (scene == null || scene.getType() != 128) {
      return;
    }
    // This cast relies on every scene of type 128 being a NetSceneSync.
    NetSceneSync sync = (NetSceneSync) scene;
    if (errType == 0 || errType == 4) {
      if (errCode >= 246) {
        return;
      }
    } else {
      return;
    }

    if (sync.request == null) {
      return;
    }

    LZUserSyncPtlbuf.ResponseNetSceneSync response =
        ((SyncNetSceneResponse) sync.request.getResponse()).response;
    if (response == null) {
      return;
    }

    if (response.getSyncDataCount() <= 0) {
      return;
    }
    // Starting at -1 and pre-incrementing visits indices 0 to count-1. Each item with cmd 61462
    // reruns loadCheckInState, so duplicate items reload more than once.
    for (int i = -1; ++i < response.getSyncDataCount(); ) {
      if (response.getSyncData(i).getCmd() == 61462) {
        loadCheckInState();
      }
    }
  }
}
