/*
 * Declares view, presenter and model roles for the room chat. The model returns comments as an
 * Observable, can be pointed at another room with updateLiveId, and can be reset. The view
 * receives plain LiveComment lists.
 */
package com.dorvinia.lizhifm.livebusiness.common.component;

import com.dorvinia.lizhifm.common.base.mvp.BaseCallback;
import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.livebusiness.common.comment.models.bean.LiveComment;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveComments;

import java.util.List;

import io.reactivex.Observable;

/**
 * A live room's chat: its latest comments (op 4618), polled at the interval the replies name.
 */
public interface LiveMainCommentComponent {

    interface IView {
        void onComments(List<LiveComment> comments);
    }

    interface IPresenter extends IBasePresenter {
        void requestLatestComments();
    }

    interface IModel extends IBaseModel {
        Observable<LiveComments> requestLatestComments(int type);

        /**
         * The interval reaches the observer as an Integer through the callback, so a poller can
         * reschedule when it changes.
         */
        void observeIntervalUpdate(BaseCallback<Integer> intervalCallback);

        void updateLiveId(long liveId);

        void reset();
    }
}
