/*
 * Acts as the ObservableOnSubscribe behind SceneObservable. Each subscription stores the emitter,
 * installs a cancel action, and then either sends the scene at once, when NetCoreManager has a
 * dispatcher, or waits for one. While waiting, it listens on EventBus for a SceneFactory event and
 * also polls every 100 ms; claimDispatch lets only the first of these routes send. doScene checks
 * connectivity and registers with the shared SceneBufferPool. Once it holds a running slot, it
 * sends the scene and maps the end callback to an onNext or onError followed by onComplete,
 * freeing its slot and starting the next waiting request.
 */
package com.dorvinia.lizhifm.network.rxscene.model;

import com.google.protobuf.GeneratedMessageLite;
import com.dorvinia.lizhifm.network.NetCoreManager;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.factory.SceneFactory;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.model.StatusHolder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Cancellable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SceneRequestModel<T extends GeneratedMessageLite> implements ObservableOnSubscribe<SceneResult<T>> {

    /**
     * Subscription of the 100 ms polling loop; it is disposed when a dispatcher is found, at the
     * polling limit, or on cancel.
     */
    private Disposable connectDisposable;
    private ObservableEmitter<SceneResult<T>> emitter;
    private final NetScene<T>                           request;
    private       StatusHolder                          cancelChecker;
    /**
     * Set by the cancel action; an end callback that arrives afterwards completes without emitting
     * a result.
     */
    private boolean  cancelled   = false;


    public SceneRequestModel(NetScene<T> request) {
        this.request = request;
    }

    public NetScene<T> getRequest() {
        return request;
    }
    public long getTimeout(){
        return request.getTimeoutMillis();
    }

    @Override
    public void subscribe(@NonNull ObservableEmitter<SceneResult<T>> emitter) throws Exception {
        this.emitter = emitter;
        // Reset on each subscription, because every sendOn call on one SceneObservable subscribes
        // to this same model.
        cancelled = false;
        // Runs when the subscription is disposed, including lifecycle unbinding and the timeout.
        // It leaves the pool, unregisters from EventBus through claimDispatch, stops polling and
        // cancels the NetScene.
        emitter.setCancellable(new Cancellable() {
            @Override
            public void cancel() throws Exception {
                SceneBufferPool.getInstance().removeBufferPool(SceneRequestModel.this);
                cancelled = true;
                claimDispatch();
                if (connectDisposable != null) {
                    connectDisposable.dispose();
                }
                LogUtils.debug("SceneRequestModel cancel = %s ", request);
                if (request != null){
                    request.cancel();
                }
            }
        });
        if (NetCoreManager.getDispatcher() != null) {
            LogUtils.debug("SceneRequestModel sendScene = %s ", request);
            doScene();
        } else {
            LogUtils.debug("SceneRequestModel waitingConnect = %s ", request);
            waitForConnection();
        }

    }

    @Subscribe
    public void onDispatcherEvent(SceneFactory event) {
        // Returns early when polling or cancellation has already unregistered this model, so the
        // scene is not sent twice.
        if (!claimDispatch()) {
            return;
        }
        if (connectDisposable != null) {
            connectDisposable.dispose();
        }
        if (emitter != null) {
            doScene();
        }
    }

    // Unregisters from the event bus and reports whether this caller did so, so that only one
    // path goes on to send the scene.
    private synchronized boolean claimDispatch() {
        if (!EventBus.getDefault().isRegistered(this)) {
            return false;
        }
        EventBus.getDefault().unregister(this);
        return true;
    }

    // Polls every 100 ms until a dispatcher is available, giving up after 1000 ticks
    private void waitForConnection() {
        NetCoreManager.getQueueTrigger().start();
        // Registration makes onDispatcherEvent a second route besides the polling below; both go
        // through claimDispatch.
        EventBus.getDefault().register(this);
        Observable.interval(100L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                connectDisposable = d;
            }

            @Override
            public void onNext(Long index) {
                onWaitTick(index);
            }

            public void onWaitTick(Long index) {
                if (NetCoreManager.getDispatcher() != null) {
                    if (connectDisposable != null) {
                        connectDisposable.dispose();
                    }
                    if (claimDispatch()) {
                        doScene();
                    }
                }
                // At index 1000, roughly 100 seconds in, doScene is called even without a
                // dispatcher. Its else branch then reports a "doScene failed" error instead of
                // leaving the subscriber waiting.
                if (index >= 1000L) {
                    LogUtils.debug("SceneRequestModel waitingConnect  count= %s ", index);
                    if (connectDisposable != null) {
                        connectDisposable.dispose();
                    }
                    if (claimDispatch()) {
                        doScene();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {}

            @Override
            public void onComplete() {}
        });
    }

    /**
     * Also called by AbsSceneBufferPool.fetchNext for a waiting request, which then passes through
     * these checks and addBufferPool again.
     */
    void doScene() {
        if (NetCoreManager.getDispatcher() != null) {
            // Without connectivity, the request fails with errType 3 and errCode 4 before it
            // touches the pool.
            if (!NetworkUtils.isNetworkConnected(AppContext.getContext())) {
                LogUtils.error("doScene failed, the network is unavailable.");
                emitter.onError(new BaseSceneWrapper.SceneException(3,
                        4,
                        "doScene failed, network is unavailable",request));
                return;
            }

            SceneBufferPool.getInstance().addBufferPool(this);
            // Over the limit the request waits in the pool; fetchNext starts it when a slot frees.
            if (!ISceneBufferPool.runningQueue.contains(this)) {
                return;
            }
            // The end callback frees the slot and starts the next waiting request before deciding
            // what to emit, so the pool advances even when the result is dropped.
            request.doScene(NetCoreManager.getDispatcher(), new ITNetSceneEnd<T>() {
                @Override
                public void end(int errType, int errCode, String errMsg, NetScene<T> scene) {
                    SceneBufferPool.getInstance().removeBufferPool(SceneRequestModel.this);
                    SceneBufferPool.getInstance().fetchNext();
                    // A disposed emitter, a cancel, or a finished StatusHolder means the result is
                    // not wanted; the subscriber gets only onComplete.
                    if (emitter.isDisposed() || cancelled || ( cancelChecker!= null &&  cancelChecker.isFinished())){
                        emitter.onComplete();
                        return;
                    }
                    SceneResult<T> result = new SceneResult<>(errType,errCode,errMsg,scene);
                    if (result.isSuccess()) {
                        LogUtils.debug("SceneRequestModel SceneSucceed = %s ",scene);
                        emitter.onNext(result);
                        emitter.setCancellable(null);
                    } else {
                        // Carries the same errType, errCode, message and scene as the result, and
                        // SceneObserver hands it to onFailed unchanged.
                        emitter.onError(new BaseSceneWrapper.SceneException(errType,errCode,errMsg,scene));
                        emitter.setCancellable(null);
                        LogUtils.debug("SceneRequestModel SceneError = %s ",scene);
                    }
                    emitter.onComplete();
                }
            });
        } else {
            // Reached at the polling limit or from fetchNext when there is no dispatcher. The pool
            // still advances, and the subscriber gets an errType 3, errCode -1 failure.
            SceneBufferPool.getInstance().removeBufferPool(SceneRequestModel.this);
            SceneBufferPool.getInstance().fetchNext();
            LogUtils.error("SceneRequestModelNetDispatcher is null ");
            emitter.onError(new BaseSceneWrapper.SceneException(3, -1, "doScene failed"));
            emitter.setCancellable(null);
            emitter.onComplete();
        }
    }

    /**
     * The checker is read only when the scene ends, not before sending, so a lifecycle that
     * finishes mid-request suppresses that request's result.
     */
    public void setCancelChecker(StatusHolder cancelChecker) {
        this.cancelChecker = cancelChecker;
    }
}
