/*
 * Lists the ways a login can end, one method for each, so a caller handles every outcome in its
 * own method.
 */
package com.dorvinia.lizhifm.activebusiness.login.listeners;

import com.dorvinia.lizhifm.common.base.models.bean.Update;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;

/**
 * How a login started through LoginHelper ended.
 */
public interface ILoginCallback {

    void onSuccess();

    void onAccountNotRegister();

    void onPhoneInvalidate();

    void onPasswordError();

    void onForbit();

    void onUpdate(Update update);

    /**
     * For failures of the network scene that none of the other outcomes cover.
     */
    void onSceneError(BaseSceneWrapper.SceneException sceneException);

    void onPhoneOrPasswordErrorByManyTimes();

    void onBindPhone();

    void onPrompt();

    void onThirdPlatformNotRegister();
}
