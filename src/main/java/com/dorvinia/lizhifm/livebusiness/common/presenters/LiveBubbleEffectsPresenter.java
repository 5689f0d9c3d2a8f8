/*
 * Fetches the comment-bubble effect list from the model and un-gzips the payload. It parses the
 * payload as protobuf and stores the effects in the BubbleEffectManager singleton. The view is
 * told to refresh only when effects were present. The manager gets onFetchFinished after a
 * successful fetch, with or without effects, and onFetchFailed on error.
 */
package com.dorvinia.lizhifm.livebusiness.common.presenters;

import android.support.annotation.NonNull;

import com.dorvinia.lizhifm.common.base.models.bean.live.LiveGeneralData;
import com.dorvinia.lizhifm.common.base.mvp.BaseObserver;
import com.dorvinia.lizhifm.common.base.mvp.BasePresenter;
import com.dorvinia.lizhifm.livebusiness.comment.bubble.manager.BubbleEffectManager;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveBubbleEffectsComponent;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

public class LiveBubbleEffectsPresenter extends BasePresenter implements LiveBubbleEffectsComponent.IPresenter {
  private LiveBubbleEffectsComponent.IModel model;
  private LiveBubbleEffectsComponent.IView view;

  public LiveBubbleEffectsPresenter(LiveBubbleEffectsComponent.IView view, LiveBubbleEffectsComponent.IModel model) {
    this.view = view;
    this.model = model;
  }

  @Override
  public void getLiveCommentBubbleEffectList() {
    // With no model, nothing is requested and the manager is not notified.
    if (model != null) {
      model.fetchLiveCommentBubbleEffect()
              .flatMap(new Function<LZLiveBusinessPtlbuf.ResponseLiveCommentBubbleEffects, ObservableSource<Boolean>>() {
                @Override
                public ObservableSource<Boolean> apply(LZLiveBusinessPtlbuf.ResponseLiveCommentBubbleEffects response) throws Exception {
                  // Stays false when the response carries no effects, so the view is not
                  // refreshed.
                  Boolean hasEffects = false;
                  if (response.hasEffects()) {
                    // An exception thrown while un-gzipping or parsing ends the stream with an
                    // error, which leads to onFetchFailed.
                    LZModelsPtlbuf.liveCommentBubbleEffects bubbleEffects = LZModelsPtlbuf.liveCommentBubbleEffects.parseFrom(LiveGeneralData.getUnGzipData(response.getEffects()).data);
                    if (bubbleEffects != null) {
                      BubbleEffectManager.getInstance().setEffects(bubbleEffects.getEffectsList());
                      hasEffects = true;
                    }
                  }
                  return Observable.fromArray(new Boolean[]{hasEffects});
                }
              }).subscribeOn(AndroidSchedulers.mainThread())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new BaseObserver<Boolean>(this) {
                @Override
                public void onSuccess(Boolean hasEffects) {
                  if(hasEffects){
                    view.updateBubbleEffects();
                  }
                  BubbleEffectManager.getInstance().onFetchFinished();
                }

                @Override
                public void onError(@NonNull Throwable e) {
                  BubbleEffectManager.getInstance().onFetchFailed();
                  super.onError(e);
                }
              });
    }
  }
}
