/*
 * Queues big-gift animation effects and plays them one at a time in one of two lazily created
 * views: an H5 web view for giftResourceType 2 and an SVGA layout for type 3. There are three
 * queues. Self-sent effects come first, then entry (mount) effects, then other live effects, which
 * are sorted by weight and capped at 100. showNextEffect takes the head of the highest-priority
 * queue and plays it only when neither view is busy. Otherwise, an effect that continues the
 * running combo fires a repeat hit on the current view. View finish callbacks, activity resume and
 * each addition call showNextEffect again, and that forms the play loop. EventBus events feed the
 * queues, and release clears them and unregisters.
 */
package com.dorvinia.lizhifm.livebusiness.common.presenters;

import android.os.Handler;
import android.os.Looper;

import com.dorvinia.lizhifm.common.base.listeners.WebAnimEffect;
import com.dorvinia.lizhifm.common.base.models.bean.LiveGiftEffect;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveWebAnimEffect;
import com.dorvinia.lizhifm.common.base.views.widget.LiveAnimWebView;
import com.dorvinia.lizhifm.livebusiness.common.base.events.LiveEnterRoomNoticeEvent;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveBigGiftComponent;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.SvgaAnimEffect;
import com.dorvinia.lizhifm.livebusiness.common.utils.SceneErrorUtils;
import com.dorvinia.lizhifm.livebusiness.common.views.widget.LiveSvgaLayout;
import com.dorvinia.lizhifm.livebusiness.gift.events.BigLiveGiftEffectsEvent;
import com.dorvinia.lizhifm.livebusiness.gift.events.LiveLocalGiftEffectEvent;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 大礼物 H5 、SVGA 动效
 */
public class LiveAnimEffectPresenter implements LiveBigGiftComponent.IPresenter {
  private WebAnimEffect webAnimEffectHost;
  private SvgaAnimEffect svgaAnimEffect;
  private LiveAnimWebView webView;
  private LiveSvgaLayout svgaLayout;
  private long liveId;
  /**
   * 活动窗口已关闭
   */
  private boolean activityStopped;
  /**
   * 礼物特效存储
   */
  private LinkedList<LiveWebAnimEffect> liveAnimEffectList = new LinkedList<>();
  /**
   * 自己点击送出的礼物的特效，优先级高于其他
   */
  private LinkedList<LiveWebAnimEffect> selfAnimEffectList = new LinkedList<>();
  /***
   * 进场特效
   */
  private LinkedList<LiveWebAnimEffect> mountAnimEffectList = new LinkedList<>();

  /**
   * A main-looper handler used only for the delayed replay in onActivityResume. onActivityStop
   * drops its pending callbacks.
   */
  private Handler handler = new Handler(Looper.getMainLooper());

  /**
   * Registers unconditionally; release unregisters behind an isRegistered check.
   */
  public LiveAnimEffectPresenter(WebAnimEffect webAnimEffect) {
    webAnimEffectHost = webAnimEffect;
    EventBus.getDefault().register(LiveAnimEffectPresenter.this);
  }

  /**
   * Only takes effect if the web view has not been created yet, because getWebView caches the
   * first view it gets.
   */
  public void setWebAnimEffect(WebAnimEffect webAnimEffectHost) {
    this.webAnimEffectHost = webAnimEffectHost;
  }

  public void setSvgaAnimEffect(SvgaAnimEffect svgaAnimEffect) {
    this.svgaAnimEffect = svgaAnimEffect;
  }


  /**
   * 显示下一个特效
   */
  public void showNextEffect() {
    LogUtils.debug("[live cgp] gift hit showLiveWebAnimEffect");
    LogUtils.debug(
        "LiveAnimEffectPresenter-showLiveWebAnimEffect() isActivityStop=" + activityStopped + "=mLiveAnimEffectList.size()=" + liveAnimEffectList.size() + "mSelfAnimEffectList.size()" + selfAnimEffectList.size());
    // While the activity is stopped, only the mount queue can play. For example, stopped with one
    // self effect and one mount effect, the mount effect's head is chosen. Otherwise the order is
    // self, then mount, then live.
    if ((!activityStopped && (liveAnimEffectList.size() > 0 || selfAnimEffectList.size() > 0)) || mountAnimEffectList.size() > 0) {
      LiveWebAnimEffect animEffect;
      if (!activityStopped && selfAnimEffectList.size() > 0) {
        animEffect = selfAnimEffectList.get(0);
      } else if (mountAnimEffectList.size() > 0) {
        animEffect = mountAnimEffectList.get(0);
      } else {
        animEffect = liveAnimEffectList.get(0);
      }


      // The head is removed from its queue only when it is played or merged into the current
      // combo. If the views are busy, it stays at the head and is retried on the next finish
      // callback.
      if (animEffect.giftResourceType == 2) {
        LiveAnimWebView view = getWebView();
        LiveSvgaLayout svgaLayout = getSvgaLayout();
        LogUtils.debug("LiveAnimEffectPresenter-showLiveWebAnimEffect() will load h5 anim");
        // Special gifts use the treasure-combo check and triggerTreasureHit; ordinary gifts use
        // isHitsTrade and triggerDoubleHit.
        if (animEffect.isSpecialGift) {
          if (view != null && !view.isShowing() && !view.isLoading() && svgaLayout != null && !svgaLayout.isShowing()) {
            removeEffectFromQueues(animEffect);
            view.loadAnimEffect(animEffect);
            LogUtils.debug("[live cgp] gift hit  start load h5 anim== effect id:%s", animEffect.image);
          } else if (view.isTreasureHitsTrade(animEffect)) {
            removeEffectFromQueues(animEffect);
            LogUtils.debug("[live cgp] gift hit hitsTrade effect id:%s", animEffect.image);
            view.triggerTreasureHit();
          }
        } else {
          if (view != null && !view.isShowing() && !view.isLoading() && svgaLayout != null && !svgaLayout.isShowing()) {
            removeEffectFromQueues(animEffect);
            view.loadAnimEffect(animEffect);
            LogUtils.debug("LiveAnimEffectPresenter-showLiveWebAnimEffect() start load h5 anim==" + animEffect.transactionId);
          } else if (view.isHitsTrade(animEffect)) {
            removeEffectFromQueues(animEffect);
            LogUtils.debug("LiveAnimEffectPresenter-showLiveWebAnimEffect() hitsTrade h5 anim");
            view.triggerDoubleHit();
          }
        }
      } else if (animEffect.giftResourceType == 3) {
        LiveSvgaLayout svgaLayout = getSvgaLayout();
        LiveAnimWebView view = getWebView();
        LogUtils.debug("LiveAnimEffectPresenter-showLiveWebAnimEffect() will load svga anim");
        if (svgaLayout != null && !svgaLayout.isShowing() && view != null && !view.isShowing()) {
          removeEffectFromQueues(animEffect);
          LogUtils.debug("LiveAnimEffectPresenter-showLiveWebAnimEffect() start load svga anim");
          svgaLayout.loadAnim(animEffect);
        }
      }
    }
  }

  /**
   * 从队列中移除特效
   */
  private void removeEffectFromQueues(LiveWebAnimEffect animEffect) {
    // LinkedList.remove uses equals and removes only the first match in each queue.
    if (animEffect != null) {
      if (liveAnimEffectList.contains(animEffect)) {
        LogUtils.debug("removeGiftEffectFromList == mLiveAnimEffectList");
        liveAnimEffectList.remove(animEffect);
      }
      if (selfAnimEffectList.contains(animEffect)) {
        LogUtils.debug("mSelfAnimEffectList == mSelfAnimEffectList");
        selfAnimEffectList.remove(animEffect);
      }
      if (mountAnimEffectList.contains(animEffect)) {
        LogUtils.debug("mMountAnimEffectList == mMountAnimEffectList");
        mountAnimEffectList.remove(animEffect);
      }
    }
  }

  /**
   * H5 动画关闭的时候回调
   *
   * @param onKeyBack 是否点击物理返回键关闭
   */
  public boolean finishWebAnim(boolean onKeyBack) {
    // Returns true only when onKeyBack is true and at least one view was showing. The expression
    // used for the SVGA case reduces to onKeyBack. Example: web view showing and onKeyBack false
    // gives hide, then showNextEffect, and a return of false.
    LogUtils.debug("will liveAnimWebFinish ===== onKeyBack" + onKeyBack);
    boolean hasShowingAnim = false;
    LiveAnimWebView view = webView;
    if (view != null && view.isShowing()) {
      view.setShowState(false);
      hasShowingAnim = onKeyBack;
    }
    if (svgaLayout != null && svgaLayout.isShowing()) {
      svgaLayout.setShowState(false);
      hasShowingAnim = onKeyBack ? true : onKeyBack;
    }
    if (!onKeyBack) {
      LogUtils.debug(" liveAnimWebFinish show next animeffect===== onKeyBack" + onKeyBack);
      showNextEffect();
    }
    return hasShowingAnim;
  }

  /**
   * SVGA 动画结束的时候回调
   *
   * @param onKeyBack 是否物理返回键关闭
   */
  public boolean finishSvgaAnim(boolean onKeyBack) {
    // Same contract as finishWebAnim but checks only the SVGA layout. Closing with the back key
    // hides the layout without advancing the queue.
    boolean hasShowingAnim = false;
    LiveSvgaLayout view = svgaLayout;
    if (view != null) {
      LogUtils.info("LiveSvgaLayout liveAnimSvgaFinish " + view.isShowing());
    }
    if (view != null && view.isShowing()) {
      view.setShowState(false);
      hasShowingAnim = onKeyBack;
    }
    // 返回键关闭时不播放下一个
    if (!onKeyBack) {
      showNextEffect();
    }
    return hasShowingAnim;
  }



  /**
   * 获取 H5 大礼物的控件
   */
  private LiveAnimWebView getWebView() {
    // Created on first use through the host's addWebView(null) and cached. Returns null while no
    // host is set.
    LiveAnimWebView view;
    if (webView != null) {
      view = webView;
    } else {
      if (webAnimEffectHost != null) {
        webView = webAnimEffectHost.addWebView(null);
      }
      view = webView;
    }
    return view;
  }

  /**
   * 获取SVGA 大礼物
   */
  private LiveSvgaLayout getSvgaLayout() {
    LiveSvgaLayout view;
    if (svgaLayout != null) {
      view = svgaLayout;
    } else {
      // The new layout is given this presenter before it is cached and returned.
      if (svgaAnimEffect != null) {
        svgaLayout = svgaAnimEffect.addSvgaView(null);
        svgaLayout.setPresenter(LiveAnimEffectPresenter.this);
      }
      view = svgaLayout;
    }
    return view;
  }


  /**
   * Drops the SVGA layout so the next getSvgaLayout builds a new one, while the web view is kept.
   * Also cancels a pending resume replay.
   */
  public void onActivityStop() {
    activityStopped = true;
    svgaLayout = null;
    handler.removeCallbacksAndMessages(null);
  }

  public void onActivityResume() {
    activityStopped = false;
    // Playback resumes 600 ms after the activity resumes.
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        showNextEffect();
      }
    }, 600);
  }



  /**
   * 自己赠送的H5
   */
  @Subscribe(priority = 2, threadMode = ThreadMode.POSTING)
  public void onLiveLocalGiftEffectEvent(final LiveLocalGiftEffectEvent event) {
    // POSTING mode with priority 2 runs this before lower-priority subscribers on the posting
    // thread, which cancelEventDelivery requires. Effects are skipped while the live state counts
    // as banned, and type 3 events are not queued here.
    LogUtils.debug("LiveHitLayout-onLiveLocalGiftEffectEvent() called with: : - H5");
    if (SceneErrorUtils.isBanned(LivePlayerHelper.getInstance().getLiveState())) {
      LogUtils.debug("LiveHitLayout-禁言模式，不走H5大礼物特效");
    } else {
      LiveWebAnimEffect animEffect = LiveWebAnimEffect.from(event.giftEffect);
      animEffect.isSpecialGift = event.isSpecialGift;
      animEffect.isLocalSend = true;
      animEffect.specialHitCount = event.specialHitCount;

      if (event.type != 3) {
        boolean handled = addSelfEffect(animEffect);
        LogUtils.debug("LiveHitLayout- animEffect = [" + handled  + "]");
        if (animEffect != null && handled) {
          // 自己触发的动画，后面不再其他应用执行
          EventBus.getDefault().cancelEventDelivery(event);
        }
      }
    }
  }

  /**
   * 进场通知
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onLiveEnterNoticeAnimEvent(LiveEnterRoomNoticeEvent event) {
    LogUtils.debug("LiveEnterRoomNoticeEvent called ");
    // Only entry notices for the current liveId are queued; liveId stays 0 until setLiveId is
    // called.
    if (event != null && event.liveId == liveId) {
      addMountEffect(event.value);
    }
  }

  /**
   * 进场特效
   */
  public void addMountEffect(LiveWebAnimEffect animEffect) {

    // No null or url check is done here. Each added entry effect immediately tries to play.
    mountAnimEffectList.add(animEffect);
    if (mountAnimEffectList.size() > 0) {
      showNextEffect();
    }
  }


  /**
   * 添加自己触发的礼物特效
   */
  public boolean addSelfEffect(LiveWebAnimEffect animEffect) {
    LogUtils.debug("LiveAnimEffectPresenter-addLiveWebAnimEffect() called");
    boolean handled = false;
    if (animEffect == null) {
      LogUtils.debug("LiveAnimEffectPresenter-addLiveWebAnimEffect() liveWebAnimEffect is null");
    } else if (StringUtils.isNullOrEmpty(animEffect.url)) {
      LogUtils.debug("LiveAnimEffectPresenter-addLiveWebAnimEffect() TextUtils.isNullOrEmpty is null" + animEffect.url);
    } else if (animEffect.giftResourceType == 2) {
      LogUtils.debug("LiveAnimEffectPresenter-addLiveWebAnimEffect() isH5");
      LiveAnimWebView view = getWebView();
      if (view == null) {
        LogUtils.debug("LiveAnimEffectPresenter-addLiveWebAnimEffect() WebView null");
      } else {
        if (svgaLayout != null && svgaLayout.isShowing()) {
          svgaLayout.setShowState(false);
        }
        if (animEffect.isSpecialGift) {
          if (!view.isTreasureHitsTrade(animEffect)) {
            selfAnimEffectList.addLast(animEffect);
            if(view != null){
              view.setShowState(false);
            }
            LogUtils.debug("[live cgp] gift hit event special gift first hit");
            // The first hit of a special gift is played 500 ms later on the main thread instead of
            // at once.
            Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                  @Override
                  public void accept(Long aLong) throws Exception {
                    LogUtils.debug("[live cgp] gift hit event special gift post delay");
                    showNextEffect();
                  }
                });
          } else {
            LogUtils.debug("[live cgp] gift hit event special gift hitsTradeTreasure");
            if(view != null){
              view.triggerTreasureHit();
            }
          }
        } else {
          if (!view.isHitsTrade(animEffect)) {
            selfAnimEffectList.addLast(animEffect);
            if(view != null){
              LogUtils.debug("[live cgp] gift hit event setShowState");
              view.setShowState(false);
            }
            LogUtils.debug("LiveAnimEffectPresenter-addLiveWebAnimEffect() mSelfAnimEffectList.addLast(liveWebAnimEffect)");
            showNextEffect();
          } else {
            if(view != null){
              view.triggerDoubleHit();
              LogUtils.debug("LiveAnimEffectPresenter-addLiveWebAnimEffect() hitsTrade");
            }
          }
        }
        handled = true;
      }
    }else if(animEffect.giftResourceType == 3){
      LogUtils.debug("LiveAnimEffectPresenter-addLiveWebAnimEffect() isSVGA");
      LiveSvgaLayout svgaLayout = getSvgaLayout();
      if(svgaLayout == null){
        LogUtils.debug("LiveAnimEffectPresenter-addLiveWebAnimEffect() SVGA is Null");
      } else {
        if (webView != null && webView.isShowing()) {
          webView.setShowState(false);
        }
        // isAppendAnimEffect true means the effect joins the running SVGA animation as a repeat
        // hit instead of being queued.
        if (!svgaLayout.isAppendAnimEffect(animEffect)) {
          selfAnimEffectList.addLast(animEffect);
          if (svgaLayout != null) {
            svgaLayout.setShowState(false);
          }
          LogUtils.debug(
              "LiveAnimEffectPresenter-addLiveWebAnimEffect() mSelfAnimEffectList.addLast(liveWebAnimEffect)");
          showNextEffect();
        } else {
          if (svgaLayout != null) {
            svgaLayout.triggerDoubleHit();
            LogUtils.debug("LiveAnimEffectPresenter-addLiveWebAnimEffect() triggerDoubleHit");
          }
        }
        handled = true;
      }
    }
    return handled;
  }

  /**
   * 添加礼物特效到队列中
   */
  public boolean addLiveEffect(LiveWebAnimEffect animEffect) {
    LogUtils.debug("LiveAnimEffectPresenter-addLiveWebAnimEffect() called");
    boolean handled = false;
    if (animEffect == null) {
      LogUtils.debug("LiveAnimEffectPresenter-addLiveWebAnimEffect() liveWebAnimEffect is null");
    } else if (StringUtils.isNullOrEmpty(animEffect.url)) {
      LogUtils.debug("LiveAnimEffectPresenter-addLiveWebAnimEffect() TextUtils.isNullOrEmpty is null" + animEffect.url);
    } else if (animEffect.giftResourceType == 2) {
      LogUtils.debug("LiveAnimEffectPresenter-addLiveWebAnimEffect() isH5");
      LiveAnimWebView view = getWebView();
      if (view == null) {
        LogUtils.debug("LiveAnimEffectPresenter-addLiveWebAnimEffect() WebView null");
      } else {
        if ( !view.isHitsTrade(animEffect)) {
          liveAnimEffectList.add(animEffect);
          LogUtils.debug("LiveAnimEffectPresenter-addLiveWebAnimEffect() mSelfAnimEffectList.addLast(liveWebAnimEffect)");
          sortAndTrim();
        } else {
          if (view != null) {
            view.triggerDoubleHit();
            LogUtils.debug("LiveAnimEffectPresenter-addLiveWebAnimEffect() hitsTrade");
          }
        }
        handled = true;
      }
    }else if(animEffect.giftResourceType == 3){
      LogUtils.debug("LiveAnimEffectPresenter-addLiveWebAnimEffect() isSVGA");
      LiveSvgaLayout svgaLayout = getSvgaLayout();
      if(svgaLayout == null){
        LogUtils.debug("LiveAnimEffectPresenter-addLiveWebAnimEffect() SVGA is Null");
      } else {
        if (!svgaLayout.isAppendAnimEffect(animEffect)) {
          liveAnimEffectList.add(animEffect);
          LogUtils.debug("LiveAnimEffectPresenter-addLiveWebAnimEffect() mSelfAnimEffectList.addLast(liveWebAnimEffect)");
          sortAndTrim();
        } else {
          if (svgaLayout != null) {
            svgaLayout.triggerDoubleHit();
            LogUtils.debug("LiveAnimEffectPresenter-addLiveWebAnimEffect() triggerDoubleHit");
          }
        }
        handled = true;
      }
    }
    return handled;
  }



  /**
   * 通知移除特效
   */
  public void removeLiveEffect(int sourceType, long effectId) {
    // Matches weight against sourceType together with id, and removes only the first match. The
    // self and mount queues are not searched.
    if (liveAnimEffectList != null) {
      LiveWebAnimEffect animEffect = null;
      for (int i = 0 ; i < liveAnimEffectList.size() ; i++) {
        if (liveAnimEffectList.get(i).weight == sourceType && liveAnimEffectList.get(i).id == effectId) {
          animEffect = liveAnimEffectList.get(i);
          break;
        }
      }
      if (animEffect != null) {
        liveAnimEffectList.remove(animEffect);
      }
    }
  }

  /**
   * Both finish calls pass true, so neither advances the queue. onActivityStop runs first and
   * nulls the SVGA layout, so finishSvgaAnim finds no layout to hide.
   */
  public void release() {
    onActivityStop();
    if (liveAnimEffectList != null) {
      liveAnimEffectList.clear();
    }

    if(selfAnimEffectList != null){
      selfAnimEffectList.clear();
    }
    if (mountAnimEffectList != null) {
      mountAnimEffectList.clear();
    }

    finishWebAnim(true);
    finishSvgaAnim(true);

    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onBigLiveGiftEffectsEvent(BigLiveGiftEffectsEvent event){
    // event.data is cast to a raw List of protobuf gift effects.
    addGiftEffects((List) event.data);
  }

  /**
   * Effects carrying a different liveId are skipped; effects with no liveId are kept. Null
   * conversions are dropped, and the whole batch is sorted once.
   */
  public void addGiftEffects(List<LZModelsPtlbuf.liveGiftEffect> giftEffects) {
    for (LZModelsPtlbuf.liveGiftEffect effect : giftEffects) {
      // 过滤非当前直播间的礼物
      if (effect.hasLiveId()&&effect.getLiveId() != liveId) {
        continue;
      }
      LiveWebAnimEffect liveWebAnimEffect = LiveWebAnimEffect.from(LiveGiftEffect.from(effect));
      if (liveWebAnimEffect != null) {
        liveAnimEffectList.add(liveWebAnimEffect);
      }
    }
    sortAndTrim();
  }

  /**
   * 按照 {@link #effectComparator} 排序
   */
  private void sortAndTrim() {
    // Collections.sort is stable, so equal weights keep their arrival order. Trimming from the
    // tail drops the lowest weights. Example: 103 entries give removeSize 3, so the three lightest
    // are removed.
    Collections.sort(liveAnimEffectList, effectComparator);
    if (liveAnimEffectList.size() > 100) {
      int removeSize = liveAnimEffectList.size() - 100;
      for (int i = 0; i < removeSize; i++) {
        liveAnimEffectList.removeLast();
      }
    }
    if (liveAnimEffectList.size() > 0) {
      showNextEffect();
    }
  }

  /**
   * o2 minus o1 gives descending weight. For example, weights 5 and 9 order the 9 first.
   */
  private Comparator effectComparator = new Comparator<LiveWebAnimEffect>() {
    @Override
    public int compare(LiveWebAnimEffect o1, LiveWebAnimEffect o2) {
      return o2.weight - o1.weight;
    }
  };


  /**
   * The SVGA layout is finished first, which already tries the next effect, and only then is the
   * web view hidden.
   */
  @Override
  public void closeSvgaView() {
    finishSvgaAnim(false);
    if (webView != null && webView != null) {
      webView.setShowState(false);
    }
  }


  /**
   * Used to filter entry notices and incoming gift effects.
   */
  public void setLiveId(long liveId) {
    this.liveId = liveId;
  }

  /**
   * Empties the live and self queues but keeps entry effects. Closes the SVGA layout and hides the
   * web view without starting the next effect.
   */
  public void clearEffects() {
    if (liveAnimEffectList != null) {
      liveAnimEffectList.clear();
    }
    if (selfAnimEffectList != null) {
      selfAnimEffectList.clear();
    }
    if (svgaLayout != null) {
      svgaLayout.closeView(true);
    }
    if (webView != null && webView != null) {
      webView.setShowState(false);
    }
  }
}
