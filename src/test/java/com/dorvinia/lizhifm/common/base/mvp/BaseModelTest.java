/*
 * Checks that BaseModel.subscribe hands each value from a PublishSubject to its callback through
 * the main looper, which the tests drain with Robolectric's idle(). A BaseObserver bound to a
 * BasePresenter must stop receiving once that presenter's onDestroy has run, while a plain
 * BaseCallback keeps getting every value.
 */
package com.dorvinia.lizhifm.common.base.mvp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorvinia.lizhifm.socialbusiness.common.managers.RongYunManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.subjects.PublishSubject;

/**
 * A model's results reach a presenter's observer on the main thread, and none arrive once the
 * presenter is destroyed.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseModelTest {

    // Each test starts the app again in the same process; the IM manager registers with EventBus
    // once per start, as a process would.
    @After
    public void forgetImManager() {
        EventBus.getDefault().unregister(RongYunManager.getInstance());
    }

    /**
     * Exposes BaseModel's subscribe so each test can pass its own subject and callback straight
     * in.
     */
    private static class Model extends BaseModel {
        void request(PublishSubject<String> replies, BaseCallback<String> callback) {
            subscribe(replies, callback);
        }
    }

    @Test
    public void resultsStopWhenThePresenterIsDestroyed() {
        final List<String> received = new ArrayList<>();
        BasePresenter presenter = new BasePresenter();
        PublishSubject<String> replies = PublishSubject.create();
        new Model().request(replies, new BaseObserver<String>(presenter) {
            @Override
            public void onSuccess(String data) {
                received.add(data);
            }
        });

        replies.onNext("first");
        // Delivery goes through the main looper, so "first" reaches onSuccess only when the looper
        // is idled here, before the presenter is destroyed.
        shadowOf(Looper.getMainLooper()).idle();
        // After this call the observer tied to the presenter drops results, so "second" is emitted
        // and idled but the list still holds only "first".
        presenter.onDestroy();
        replies.onNext("second");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, received.size());
        assertEquals("first", received.get(0));
    }

    @Test
    public void plainCallbackGetsEachValue() {
        final List<String> received = new ArrayList<>();
        PublishSubject<String> replies = PublishSubject.create();
        // A plain BaseCallback has no presenter to cut it off, so "a" and "b" both arrive in the
        // single idle below.
        new Model().request(replies, new BaseCallback<String>() {
            @Override
            public void onResponse(String data) {
                received.add(data);
            }
        });
        replies.onNext("a");
        replies.onNext("b");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, received.size());
    }
}
