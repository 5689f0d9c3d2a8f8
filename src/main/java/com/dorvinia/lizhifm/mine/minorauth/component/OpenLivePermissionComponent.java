/*
 * Contract for the open live permission check. The presenter asks the model, the model answers
 * through a BaseCallback, and the view shows progress and receives the result.
 */
package com.dorvinia.lizhifm.mine.minorauth.component;

import com.dorvinia.lizhifm.common.base.mvp.BaseCallback;
import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

/**
 * Whether the user may open a live room (op 4630).
 */
public interface OpenLivePermissionComponent {

    interface IView {
        void showProgress();

        void dissmissProgress();

        /**
         * OpenLivePresenter fills these from the reply's permission, state, level and living flag.
         */
        void onOpenLivePermission(int permission, int openLiveState, int openLiveLevel, boolean openLiveIng);
    }

    interface IPresenter extends IBasePresenter {
        void requestOpenLivePermission();
    }

    interface IModel extends IBaseModel {
        void requestOpenLivePermission(BaseCallback<LZLiveBusinessPtlbuf.ResponseOpenLivePermission> listener);
    }
}
