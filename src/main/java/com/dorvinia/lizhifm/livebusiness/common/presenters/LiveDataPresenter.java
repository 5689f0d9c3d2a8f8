/*
 * Turns a live room's main-data reply into screen state. requestLiveData subscribes to the model
 * on the main thread. A reply with rcode 0 becomes a Live: the room is cached together with its
 * listener count, the player is told the anchor and, when a stream URL is present, starts playing,
 * and then the view is called. Any other rcode, and a stream that completes with no reply, are
 * reported to the view as failures instead.
 */
package com.dorvinia.lizhifm.livebusiness.common.presenters;

import com.dorvinia.lizhifm.common.base.models.bean.live.Live;
import com.dorvinia.lizhifm.common.base.mvp.BaseObserver;
import com.dorvinia.lizhifm.common.base.mvp.BasePresenter;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveDataComponent;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.LiveCacheManager;
import com.dorvinia.lizhifm.livebusiness.common.models.impl.LiveMainDataModel;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseLiveMainData;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * A live room's main data (op 4616) for its screen: the room is cached, its stream is played in
 * the background (LivePlayerService), and the screen is shown the room and its listener count.
 */
public class LiveDataPresenter extends BasePresenter implements LiveDataComponent.IPresenter {

    private final LiveDataComponent.IView view;
    /**
     * Each presenter owns its own model, so onDestroy cancelling the model's request affects only
     * this screen.
     */
    private final LiveDataComponent.ILiveMainDataModel model = new LiveMainDataModel();
    private final long jockeyId;

    public LiveDataPresenter(LiveDataComponent.IView view, long jockeyId) {
        this.view = view;
        this.jockeyId = jockeyId;
    }

    @Override
    public void requestLiveData(final long liveId) {
        // Only the live id and jockey id are real here; the session token is null and both source
        // and connect id are 0.
        model.getMainRemoteLiveData(liveId, null, jockeyId, 0, 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ResponseLiveMainData>(this) {
                    // Flag of this one subscription, read by onComplete to tell an empty stream
                    // apart from one that delivered a reply.
                    private boolean answered;

                    @Override
                    public void onSuccess(ResponseLiveMainData response) {
                        answered = true;
                        // A reply that parsed but carries a non-zero rcode goes to the view with
                        // that code, and nothing is cached or played.
                        if (response.getRcode() != 0) {
                            view.onLiveDataFailed(response.getRcode());
                            return;
                        }
                        Live live = new Live();
                        live.copyWithProtoBufLive(response.getLive());
                        // The room is cached before the listener count is set under its id, and
                        // both are done before the view is called, so the view can already read
                        // them from LiveCacheManager.
                        LiveCacheManager.getInstance().addLive(live);
                        LiveCacheManager.getInstance().setListeners(live.id, response.getTotalListeners());
                        // The anchor is set whether or not a stream URL comes, so the player's
                        // anchor is updated even when playback does not start.
                        LivePlayerHelper.getInstance().setAnchorId(live.jockey);
                        if (response.hasStreamUrl()) {
                            // The application context is passed in, not the view, so playback is
                            // not tied to this screen.
                            LivePlayerHelper.getInstance().startPlay(AppContext.getContext(), live.id, response.getStreamUrl());
                        }
                        view.onLiveData(live, response.getTotalListeners());
                    }

                    @Override
                    public void onComplete() {
                        // If the stream completes without onSuccess having run, the view gets -1
                        // as its error code.
                        if (!answered) {
                            view.onLiveDataFailed(-1);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // The pending request is cancelled before the model is destroyed, and both happen before
        // the base teardown.
        model.cancelLastRequest();
        model.onDestroy();
        super.onDestroy();
    }
}
