/*
 * A contract with only a model side: it requests the user's auth state and delivers the parsed
 * reply to the callback.
 */
package com.dorvinia.lizhifm.mine.minorauth.component;

import com.dorvinia.lizhifm.common.base.mvp.BaseCallback;
import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

/**
 * Reading the user's auth state (op 5141).
 */
public interface CheckUserAuthStateComponent {

    interface IModel extends IBaseModel {
        void requestCheckUserAuthState(BaseCallback<LZCommonBusinessPtlbuf.ResponseUserAuthState> listener);
    }
}
