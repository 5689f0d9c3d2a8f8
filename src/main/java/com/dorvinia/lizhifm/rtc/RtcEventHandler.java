package com.dorvinia.lizhifm.rtc;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * The app's base for handlers of the real-time voice engine's events; subclasses override the
 * callbacks they need.
 */
public abstract class RtcEventHandler extends IRtcEngineEventHandler {
}
