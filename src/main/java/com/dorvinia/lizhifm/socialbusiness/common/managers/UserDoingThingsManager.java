/*
 * Lazily created singleton for the user-doing-things request. getUserDoingThings wraps the user id
 * in a GetUserDoingThingsScene and passes it to the inherited createScene, which returns the
 * observable of the server's response.
 */
package com.dorvinia.lizhifm.socialbusiness.common.managers;

import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.SceneObservable;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;
import com.dorvinia.lizhifm.socialbusiness.message.models.network.scenes.GetUserDoingThingsScene;

/**
 * Asks what a user is doing now.
 */
public class UserDoingThingsManager extends BaseSceneWrapper {

    private UserDoingThingsManager() {
    }

    public static UserDoingThingsManager getInstance() {
        return Holder.instance;
    }

    /**
     * The holder class loads only on the first getInstance call, so the instance is created then,
     * once, with class initialisation making that thread-safe.
     */
    private static class Holder {
        private static final UserDoingThingsManager instance = new UserDoingThingsManager();
    }

    public SceneObservable<LZSNSBusinessPtlbuf.ResponseGetUserDoingThings> getUserDoingThings(long userId) {
        return createScene(new GetUserDoingThingsScene(userId));
    }
}
