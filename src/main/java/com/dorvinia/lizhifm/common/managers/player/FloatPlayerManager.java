/*
 * Keeps one floating player view alive across activities. The container is inflated once and moved
 * into the root view of whichever BaseActivity was attached last. The manager registers itself for
 * that activity's lifecycle callbacks, dropping the previous one. It then shows or hides the view
 * according to the activity's isShowPlayerView flag and resumes or stops the child players. Inside
 * the container a live player and a circle player take turns being visible, depending on whether
 * LivePlayerHelper reports the live stream as idle.
 */
package com.dorvinia.lizhifm.common.managers.player;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.base.models.bean.live.Live;
import com.dorvinia.lizhifm.common.base.router.ModuleServiceUtil;
import com.dorvinia.lizhifm.common.base.router.helper.ActivityRouter;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.player.CirclePlayerView;
import com.dorvinia.lizhifm.common.base.views.widget.player.LivePlayerHelper;
import com.dorvinia.lizhifm.common.base.views.widget.player.LivePlayerView;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.AppHandlers;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class FloatPlayerManager implements BaseActivity.ActivityLifecycleCallbacks {

  /**
   * Lazily created with double-checked locking, and reset to null by release so that the next
   * getInstance builds a new manager.
   */
  private static volatile FloatPlayerManager instance;
  private BaseActivity activity;
  private View playerContainer;
  private CirclePlayerView circlePlayerView;
  private LivePlayerView livePlayerView;
  private LivePlayerHelper livePlayerHelper;
  private View slPlayerView;
  /**
   * Set when a delayed add has been posted, so repeated attach calls do not post or inflate again.
   */
  private boolean addPending;

  public static FloatPlayerManager getInstance() {
    if (instance == null) {
      synchronized (FloatPlayerManager.class) {
        if (instance == null) {
          instance = new FloatPlayerManager();
        }
      }
    }
    return instance;
  }

  private FloatPlayerManager() { }

  public void release() {
    playerContainer = null;
    circlePlayerView = null;
    livePlayerView = null;
    livePlayerHelper = null;
    activity = null;
    instance = null;
  }

  public void attachActivity(BaseActivity baseActivity) {
    attachToActivity(baseActivity, 0);
  }

  /**
   * Order matters: registerToActivity sets the activity field that findRootPlayerView and
   * addViewToActivity use. When time is positive, the container is inflated and added time
   * milliseconds later.
   */
  public void attachToActivity(BaseActivity baseActivity, int time) {
    if (baseActivity != null) {
      registerToActivity(baseActivity);
      View slPlayerView = findRootPlayerView();
      addPlayerViewIfNeeded(baseActivity, time, slPlayerView);
      refreshPlayerView();
    }
  }

  private void addPlayerViewIfNeeded(BaseActivity baseActivity, int time, View slPlayerView) {
    if (slPlayerView == null) {
      // If the activity's layout already contains its own sl_player_view, nothing is added.
      // Otherwise an existing container is moved over, or a first one is inflated now or scheduled
      // for later.
      if (playerContainer == null && !addPending) {
        if (time == 0) {
          inflatePlayerView();
          addViewToActivity(baseActivity, playerContainer);
        } else {
          addPending = true;
          postAddPlayerView(time);
        }
      } else {
        // While a delayed add is pending the container is still null, so this call does nothing.
        addViewToActivity(baseActivity, playerContainer);
      }
    }
  }

  private View findRootPlayerView() {
    View slPlayerView = activity.getRootView().findViewById(R.id.sl_player_view);
    return slPlayerView;
  }


  private void registerToActivity(BaseActivity baseActivity) {
    LogUtils.debug("add " + baseActivity.getClass().getSimpleName());
    // Lifecycle callbacks follow only the current activity. Attaching the same activity again does
    // not register twice.
    if (baseActivity != this.activity) {
      if (activity != null) {
        LogUtils.debug("unregister " + activity.getClass().getSimpleName());
        activity.unregisterActivityLifecycleCallbacks(this);
      }
      LogUtils.debug("register " + baseActivity.getClass().getSimpleName());
      baseActivity.registerActivityLifecycleCallbacks(this);
    }
    this.activity = baseActivity;
  }

  private void postAddPlayerView(int time) {
    //延迟指定的毫秒数后再添加播放器视图
    AppHandlers.mainHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        inflatePlayerView();
        addViewToActivity(activity, playerContainer);
        refreshPlayerView();
      }
    }, time);
  }

  private void refreshPlayerView() {
    // Applies the activity's show or hide flag and refreshes both players at once, without waiting
    // for a real resume.
    onActivityResumed();
    if (activity != null && activity.isShowPlayerView) {
      showPlayerView();
    }
  }

  private void addViewToActivity(BaseActivity baseActivity, View playerContainer) {
    if (playerContainer!=null) {
      // A view can have only one parent, so the container is detached from the previous activity
      // first. It is then added to the current activity field; the parameter is used only for
      // logging.
      removePlayerViewFromParent();
      LogUtils.debug("addView " + baseActivity.getClass().getSimpleName());
      activity.getRootView().addView(playerContainer);
    }
  }

  private void inflatePlayerView() {
    if (activity != null) {
      LogUtils.debug("mPlayerView  inflate");
      // The layout uses the root view for its layout params but is not attached here. It is
      // inflated with the application context, so the container does not hold the inflating
      // activity as its context.
      playerContainer = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.view_circle_player, activity.getRootView(), false);
      bindPlayerViews();
    }
  }

  public void showPlayerView() {
    if (playerContainer != null && activity != null && activity.isShowPlayerView) {
      playerContainer.setVisibility(View.VISIBLE);
    }
  }

  private void removePlayerViewFromParent() {
    if (playerContainer != null) {
      ViewParent viewParent = playerContainer.getParent();
      if (viewParent!=null) {
        ViewGroup viewGroup = (ViewGroup) viewParent;
        viewGroup.removeView(playerContainer);
      }
    }
  }

  public void hidePlayerView() {
    LogUtils.debug("hidePlayerView");
    if (playerContainer != null) {
      // INVISIBLE keeps the container's space in the layout, unlike GONE.
      playerContainer.setVisibility(View.INVISIBLE);
    }
  }

  private void bindPlayerViews() {
    if (playerContainer != null) {
      slPlayerView = playerContainer.findViewById(R.id.sl_player_view);
      circlePlayerView = (CirclePlayerView) playerContainer.findViewById(R.id.voice_player_view);
      circlePlayerView.setOnClickListener(circlePlayerClickListener);
      livePlayerView = (LivePlayerView) playerContainer.findViewById(R.id.live_player_view);
      livePlayerView.setOnClickListener(livePlayerClickListener);
      // The helper reports the live player's idle state back through livePlayerListener, which
      // decides which of the two players is visible.
      livePlayerHelper = new LivePlayerHelper(livePlayerView, livePlayerListener);
    }
  }

  //用于监听直播完全静止
  private LivePlayerHelper.LivePlayHelperListener livePlayerListener = new LivePlayerHelper.LivePlayHelperListener() {
    @Override
    public void LivePlayerIDLE(boolean isIdle) {
      updatePlayerState(isIdle);
    }
  };

  private View.OnClickListener circlePlayerClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      NBSEventTraceEngine.onClickEventEnter(v, this);
      if (activity != null && !activity.isFinishing()) {
        ActivityRouter.startSearchPage(activity);
        UmsAgent.onEvent(activity, "EVENT_BOTTOM_PLAYER_OPEN", null, 1, 1);
      }
      NBSEventTraceEngine.onClickEventExit();
    }
  };

  private View.OnClickListener livePlayerClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      NBSEventTraceEngine.onClickEventEnter(v, this);
      if (activity != null && !activity.isFinishing()) {
        // The live is looked up in the cache by the current live id. If the cache has no entry,
        // the view falls back to the circle player instead of opening a detail page.
        Live live = ModuleServiceUtil.LiveService.liveModuleService.liveCacheGetLive(ModuleServiceUtil.LiveService.livePlayerService.getLiveId());
        if (live != null) {
          LogUtils.info("mStartLivePlayerListener live.id = %s", live.id);
          ActivityRouter.startRadioDetail(activity, live.id, 0L);
        } else {
          livePlayerView.setVisibility(View.GONE);
          circlePlayerView.setVisibility(View.VISIBLE);
        }
      }
      NBSEventTraceEngine.onClickEventExit();
    }
  };


  /**
   * Idle shows the circle player and hides the live one, otherwise the reverse. Nothing happens
   * until bindPlayerViews has run.
   */
  private void updatePlayerState(boolean isIdle) {
    LogUtils.debug("onLivePlayerStateChanged  isIdle=%s", isIdle);
    if (livePlayerView != null && circlePlayerView != null) {
      try {
        if (isIdle) {
          livePlayerView.setVisibility(View.GONE);
          circlePlayerView.setVisibility(View.VISIBLE);
        } else {
          livePlayerView.setVisibility(View.VISIBLE);
          circlePlayerView.setVisibility(View.GONE);
        }
      }catch (Exception e){
        LogUtils.error(e);
      }
    }
  }

  @Override
  public void onActivityCreated() {

  }

  @Override
  public void onActivityStarted() {

  }

  @Override
  public void onActivityResumed() {
    if (activity != null) {
      if (activity.isShowPlayerView) {
        showPlayerView();
      } else {
        hidePlayerView();
      }
      if (circlePlayerView != null) {
        circlePlayerView.refresh();
        circlePlayerView.onResume();
      }
      if (livePlayerHelper != null) {
        livePlayerHelper.onResume();
      }
    }
  }

  @Override
  public void onActivityPaused() {

  }

  @Override
  public void onActivityStopped() {
    if (activity != null) {
      if (circlePlayerView != null) {
        circlePlayerView.onStop();
      }
      if (livePlayerHelper != null) {
        livePlayerHelper.onStop();
      }
    }
  }

  @Override
  public void onActivitySaveInstanceState() {

  }

  @Override
  public void onActivityDestroyed() {
    if (activity != null) {
      removePlayerViewFromParent();
    }
  }
}
