package com.dorvinia.lizhifm.livebusiness.mylive.component;

import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;

/**
 * Editing the bulletin of the anchor's live (op 4656).
 */
public interface EditBulletinComponent {

    interface IView {
        /** The bulletin was saved as given. */
        void onEditBulletinSuccess(String bulletin);

        /** It was not saved; msg is the server's prompt or null. */
        void onEditBulletinFailed(String msg);
    }

    interface IPresenter extends IBasePresenter {
        void requestEditBulletin(long liveId, String bulletin);
    }
}
