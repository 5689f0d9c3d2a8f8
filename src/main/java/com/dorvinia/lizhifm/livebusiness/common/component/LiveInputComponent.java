package com.dorvinia.lizhifm.livebusiness.common.component;

import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;

/**
 * The comment input of a live room: it keeps the signed-in user's information in the room (op 4614).
 */
public interface LiveInputComponent {

    interface IModel extends IBaseModel {
        void setLiveId(long liveId);

        void requestLiveUserInfo();
    }
}
