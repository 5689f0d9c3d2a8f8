/*
 * A contract with only a model side: it uploads the given auth image and delivers the parsed reply
 * to the callback.
 */
package com.dorvinia.lizhifm.mine.minorauth.component;

import com.dorvinia.lizhifm.common.base.mvp.BaseCallback;
import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.UserAuthImage2;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

/**
 * Uploading the image of a minor's auth (op 4628).
 */
public interface MinorAuthComponent {

    interface IModel extends IBaseModel {
        void requestUploadMinorAuth(UserAuthImage2 userAuthImage, BaseCallback<LZLiveBusinessPtlbuf.ResponseUploadMinorAuth> listener);
    }
}
