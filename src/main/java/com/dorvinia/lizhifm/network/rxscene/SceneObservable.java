/*
 * Builds an Rx Observable that runs one SceneRequestModel. A caller may first bind an Activity or
 * Fragment lifecycle, then calls send or sendOn. sendOn creates the observable from the request
 * model, applies the scene's timeout, subscribes on the io scheduler and delivers on the chosen
 * scheduler. bindLifecycle then attaches the stored lifecycle so emissions stop at the given
 * event, and passes the listener's StatusHolder to the request model as its cancel checker.
 * Binding has to happen before sending, because the lifecycle fields are read only inside sendOn.
 */
package com.dorvinia.lizhifm.network.rxscene;

import com.google.protobuf.GeneratedMessageLite;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.rxscene.model.SceneRequestModel;
import com.dorvinia.lizhifm.network.rxscene.model.SceneResult;
import com.dorvinia.lizhifm.sdk.platformtools.model.ILifecycleListener;
import com.dorvinia.lizhifm.sdk.platformtools.model.StatusHolder;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class SceneObservable<T extends GeneratedMessageLite> {

    private LifecycleProvider<ActivityEvent>      activityLifecycle;
    private LifecycleProvider<FragmentEvent>      fragmentLifecycle;
    private ActivityEvent                         activityEvent;
    private FragmentEvent                         fragmentEvent;
    private StatusHolder                          lifecycleObservable;
    private SceneRequestModel<T>                  requestModel;


    private final ObservableTransformer schedulerTransformer = new ObservableTransformer() {
        @Override
        public ObservableSource apply(@NonNull Observable observable) {
            return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
    };

    /**
     * The request model is created once here, so every Observable returned by sendOn on this
     * instance subscribes to the same model and shares its cancel checker.
     */
    public SceneObservable(NetScene<T> scene) {
    setRequestModel(scene);
}

    private SceneObservable<T> setRequestModel(NetScene<T> scene) {
        requestModel = new SceneRequestModel<>(scene);
        return this;
    }

    /**
     * Both bind methods write the same lifecycleObservable field, so the later call's StatusHolder
     * is used; if both lifecycles are set, bindLifecycle composes only the activity one.
     */
    public SceneObservable<T> bindActivityLifecycle(
            @NonNull ILifecycleListener<ActivityEvent> ilifecycleListener, ActivityEvent event) {
        activityLifecycle = ilifecycleListener;
        lifecycleObservable = ilifecycleListener.getLifecycleObservable();
        activityEvent = event;
        return this;
    }

    public SceneObservable<T> bindFragmentLifecycle(
            @NonNull ILifecycleListener<FragmentEvent> ilifecycleListener, FragmentEvent event) {
        fragmentLifecycle = ilifecycleListener;
        lifecycleObservable = ilifecycleListener.getLifecycleObservable();
        fragmentEvent = event;
        return this;
    }

    /**
     * 发送请求
     */
    public Observable<SceneResult<T>> send() {
        return sendOn(AndroidSchedulers.mainThread());
    }

    /**
     * 指定接收请求结果所处线程
     *
     * @param scheduler 线程调度器
     */
    public Observable<SceneResult<T>> sendOn(Scheduler scheduler) {
       // The timeout comes from the scene's getTimeoutMillis. When it fires, upstream is disposed,
       // which runs the emitter's cancel action and cancels the NetScene.
       Observable<SceneResult<T>> observable = Observable.create(requestModel)
                .timeout(requestModel.getTimeout(), TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(scheduler);

        observable = bindLifecycle(observable);

        return observable;
    }

    private Observable<SceneResult<T>> bindLifecycle(Observable<SceneResult<T>> observable) {
        // After composing, the provider reference is cleared, so a second sendOn on this instance
        // gets no lifecycle binding even though the event field is still set.
        if (activityEvent != null && activityLifecycle != null) {
            observable = observable.compose(activityLifecycle.<SceneResult<T>>bindUntilEvent(activityEvent));
            activityLifecycle = null;
        } else if (fragmentEvent != null && fragmentLifecycle != null) {
            observable = observable.compose(fragmentLifecycle.<SceneResult<T>>bindUntilEvent(fragmentEvent));
            fragmentLifecycle = null;
        }
        // Runs even when no provider was composed, for example on a repeated send, so the request
        // model can still drop a late result once the StatusHolder reports finished.
        if (lifecycleObservable != null) {
            requestModel.setCancelChecker(lifecycleObservable);
        }
        return observable;
    }
}
