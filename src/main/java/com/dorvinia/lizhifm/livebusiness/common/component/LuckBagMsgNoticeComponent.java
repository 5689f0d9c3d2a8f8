package com.dorvinia.lizhifm.livebusiness.common.component;

import com.dorvinia.lizhifm.common.base.mvp.BaseCallback;
import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseLiveBroadcastComments;

/**
 * The luck-bag notices of a live room, read from its broadcast comments (op 4642).
 */
public interface LuckBagMsgNoticeComponent {

    interface IModel extends IBaseModel {
        void requestLiveBroadcastComments(long liveId, String cursor, BaseCallback<ResponseLiveBroadcastComments> listener);
    }
}
