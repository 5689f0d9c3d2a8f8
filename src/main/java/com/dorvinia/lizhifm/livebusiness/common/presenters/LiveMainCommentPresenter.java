/*
 * Polls a live room's chat. requestLatestComments asks the model for the newest comments and
 * passes any non-empty batch to the view. The model's interval callback schedules the next request
 * on the main thread, so polling carries on only while replies name a positive interval. onDestroy
 * removes the pending poll and resets the model.
 */
package com.dorvinia.lizhifm.livebusiness.common.presenters;

import android.os.Handler;
import android.os.Looper;

import com.dorvinia.lizhifm.common.base.mvp.BaseCallback;
import com.dorvinia.lizhifm.common.base.mvp.BaseObserver;
import com.dorvinia.lizhifm.common.base.mvp.BasePresenter;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveMainCommentComponent;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveComments;
import com.dorvinia.lizhifm.livebusiness.common.models.impl.LiveMainCommentModel;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * A live room's chat (op 4618): the comments after the last ones seen go to the screen, and the
 * next request follows after the interval each reply names.
 */
public class LiveMainCommentPresenter extends BasePresenter implements LiveMainCommentComponent.IPresenter {

    private final LiveMainCommentComponent.IView view;
    private final LiveMainCommentComponent.IModel model = new LiveMainCommentModel();
    /**
     * A main-looper handler, so a scheduled poll runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance, so removeCallbacks(next) can always find and drop the one
     * pending poll.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            requestLatestComments();
        }
    };

    public LiveMainCommentPresenter(LiveMainCommentComponent.IView view, long liveId) {
        this.view = view;
        // The room id is set on the model once, here, so every later poll asks for this room.
        model.updateLiveId(liveId);
        model.observeIntervalUpdate(new BaseCallback<Integer>() {
            @Override
            public void onResponse(Integer seconds) {
                // Any earlier poll is dropped first, so at most one stays pending; a null, 0 or
                // negative interval then stops polling altogether.
                handler.removeCallbacks(next);
                if (seconds != null && seconds > 0) {
                    // Multiplying by 1000L makes the result a long in milliseconds, so 5 seconds
                    // becomes 5000 ms.
                    handler.postDelayed(next, seconds * 1000L);
                }
            }
        });
    }

    @Override
    public void requestLatestComments() {
        // The argument is always 0 here.
        model.requestLatestComments(0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<LiveComments>(this) {
                    @Override
                    public void onSuccess(LiveComments comments) {
                        // An empty batch is not passed to the view, so the view is only called
                        // when there are new comments.
                        if (!comments.comments.isEmpty()) {
                            view.onComments(comments.comments);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // The pending poll is removed first, so it cannot fire against a model that is being reset
        // and destroyed.
        handler.removeCallbacks(next);
        model.reset();
        model.onDestroy();
        super.onDestroy();
    }
}
