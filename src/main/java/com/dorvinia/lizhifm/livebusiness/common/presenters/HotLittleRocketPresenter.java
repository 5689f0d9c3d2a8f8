/*
 * Polls the server for live hot progress and drives a view that opens or closes the hot little
 * rocket and shows its progress. startLiveHotProgressPolling builds one HotProgressPollJob and
 * hands it to LiveJobManager. Each run of that job calls requestGetLiveHotProgress, which lets
 * only one request be in flight at a time. Responses update performanceId, which the next request
 * sends back, and the job's interval. While performance optimization is enabled, the rocket is
 * closed and polling is removed. A LiveSwitchEvent and every error or completion of a request
 * check for that. Activity stop and resume pause and resume the job.
 */
package com.dorvinia.lizhifm.livebusiness.common.presenters;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.mvp.BaseObserver;
import com.dorvinia.lizhifm.common.base.mvp.BasePresenter;
import com.dorvinia.lizhifm.livebusiness.common.base.events.LiveSwitchEvent;
import com.dorvinia.lizhifm.livebusiness.common.component.HotLittleRocketComponent;
import com.dorvinia.lizhifm.livebusiness.common.managers.LiveJobManager;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveHotProgressBean;
import com.dorvinia.lizhifm.livebusiness.common.models.impl.LiveHotProgressModel;
import com.dorvinia.lizhifm.livebusiness.common.utils.PerformanceOptimizationUtils;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import io.reactivex.annotations.NonNull;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HotLittleRocketPresenter extends BasePresenter implements HotLittleRocketComponent.IPresenter {

  private HotLittleRocketComponent.IView view;
  private HotLittleRocketComponent.IModel model;
  /**
   * Sent with every progress request to identify the live room.
   */
  private long liveId;
  /**
   * Starts null, is set from a response and is sent back on the next request.
   */
  private String performanceId;
  // 请求时间间隔
  private int requestInterval = 5;

  /**
   * False while a request is in flight. onSuccess (in its finally block), onError and onComplete
   * each set it back to true, so a poll tick during a pending request is dropped, not queued.
   */
  private boolean requestIdle = true;

  /**
   * Created lazily by startLiveHotProgressPolling and reused afterwards; stays null until then.
   */
  private LiveJobManager.Job pollJob;

  /**
   * The isRegistered guard avoids EventBus rejecting a second registration of the same subscriber.
   */
  public HotLittleRocketPresenter(HotLittleRocketComponent.IView view, long liveId) {
    this.view = view;
    this.liveId = liveId;
    this.model = new LiveHotProgressModel();
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Override
  public void init(Context context) {

  }

  @Override
  public void onStop() {
    // The job is paused, not removed, so onResume continues it with whatever interval the server
    // last set.
    setJobPaused(true);
  }

  @Override
  public void onResume() {
    setJobPaused(false);
  }

  @Override
  public void onDestroy() {
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
    super.onDestroy();
  }

  private void setJobPaused(boolean pause) {
    if (pollJob != null) {
      pollJob.setPaused(pause);
    }
  }

  /**
   * 性能优化开启和关闭
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void handlerOpenPerformanceOptimizationEvent(LiveSwitchEvent event) {
    // Exceptions are logged so this main-thread subscriber never throws back into EventBus.
    try {
      LogUtils.debug("handlerOpenPerformanceOptimizationEvent");
      closeRocketIfOptimized();
    } catch (Exception e) {
      LogUtils.error(e);
    }
  }

  @Override
  public void requestGetLiveHotProgress() {
    // When a request is already pending, the call does nothing.
    if (requestIdle) {
      BaseObserver callback = new BaseObserver<LZLiveBusinessPtlbuf.ResponseGetLiveHotProgress>(this) {
        @Override
        public void onSuccess(LZLiveBusinessPtlbuf.ResponseGetLiveHotProgress response) {
          try {
            // For rcode 0 the rocket is opened and the server values are adopted. An interval of 0
            // leaves the job's current interval unchanged.
            if (response.getRcode() == 0) {
              if (view != null) {
                view.openHotLittleRocket();
              }
              performanceId = response.getPerformanceId();
              requestInterval = response.getRequestInterval();

              if (requestInterval != 0) {
                pollJob.setInterval(requestInterval);
              }
              if (view != null) {
                view.onProgressChange(LiveHotProgressBean.from(response.getLiveHotProgress()));
              }
            } else if (response.getRcode() == 1) {
              if (view != null) {
                view.closeHotLittleRocket();
              }
              if (response.hasPerformanceId()) {
                performanceId = response.getPerformanceId();
              }
              if (response.hasRequestInterval()) {
                requestInterval = response.getRequestInterval();
                if (requestInterval != 0) {
                  pollJob.setInterval(requestInterval);
                }
              }
            }
          } catch (Exception e) {
            e.printStackTrace();
          } finally {
            // Runs even if a view callback throws, so polling is never stuck in the busy state.
            requestIdle = true;
          }
        }

        @Override
        public void onError(@NonNull Throwable e) {
          requestIdle = true;
          super.onError(e);
          closeRocketIfOptimized();
        }

        @Override
        public void onComplete() {
          super.onComplete();
          requestIdle = true;
          closeRocketIfOptimized();
        }

      };
      // Marked busy before the model call so any tick arriving during the call is ignored.
      requestIdle = false;
      model.requestGetLiveHotProgress(liveId, performanceId, callback);
    }
  }

  /**
   * Acts only when optimization is on. Since every error and completion calls it, turning
   * optimization on mid-session stops polling after the next response.
   */
  private void closeRocketIfOptimized() {
    if (PerformanceOptimizationUtils.isEnabled()) {
      if (view != null) {
        view.closeHotLittleRocket();
      }
      stopLiveHotProgressPolling();
    }
  }

  @Override
  public void startLiveHotProgressPolling() {
    // With optimization on, polling never starts and the rocket is only closed.
    if (PerformanceOptimizationUtils.isEnabled()) {
      if (view != null) {
        view.closeHotLittleRocket();
      }
    } else {
      if (pollJob == null) {
        // The first delay is the current requestInterval: 5 before any response, otherwise the
        // last value from the server.
        pollJob = new HotProgressPollJob(this, requestInterval);
      }
      LiveJobManager.getInstance().addJob(pollJob, true);
    }

  }

  @Override
  public void stopLiveHotProgressPolling() {
    // The pollJob reference is kept, so a later start re-adds the same job object.
    LiveJobManager.getInstance().removeJob(pollJob);
  }

  /**
   * Shows fixed progress (current 32 of total 80) without any request.
   */
  @Override
  public void openDebugRocket() {
    if (view != null) {
      view.openHotLittleRocket();
      LiveHotProgressBean liveHotProgressBean = new LiveHotProgressBean();
      liveHotProgressBean.current = 32;
      liveHotProgressBean.total = 80;
      view.onProgressChange(liveHotProgressBean);
    }
  }

  /**
   * A static class, so it holds the presenter only through TargetJob and not through an implicit
   * outer reference. Each execute sends one progress request on the target.
   */
  private static class HotProgressPollJob extends LiveJobManager.TargetJob<HotLittleRocketComponent.IPresenter> {
    HotProgressPollJob(HotLittleRocketComponent.IPresenter iPresenter, long delayed) {
      super(iPresenter, delayed, false, true);
    }

    @Override
    public void execute(HotLittleRocketComponent.IPresenter target) {
      LogUtils.info("ContentValuesrequestGetLiveHotProgress==========run");
      target.requestGetLiveHotProgress();
    }
  }
}
