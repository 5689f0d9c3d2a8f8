package com.dorvinia.lizhifm.rtc;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

/**
 * Builds the real-time voice engine for an app id and an event handler.
 */
public class RtcEngineBuilder {

    private final String appId;
    private IRtcEngineEventHandler eventHandler;

    private RtcEngineBuilder(String appId) {
        this.appId = appId;
    }

    public static RtcEngineBuilder create(String appId) {
        return new RtcEngineBuilder(appId);
    }

    public RtcEngineBuilder setEventHandler(IRtcEngineEventHandler handler) {
        eventHandler = handler;
        return this;
    }

    /**
     * The engine, or null when the SDK cannot start (its native library is absent).
     */
    public RtcEngine build() {
        try {
            return RtcEngine.create(AppContext.getContext(), appId, eventHandler);
        } catch (Throwable e) {
            LogUtils.error(e);
            return null;
        }
    }
}
