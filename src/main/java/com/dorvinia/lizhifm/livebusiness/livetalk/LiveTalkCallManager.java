package com.dorvinia.lizhifm.livebusiness.livetalk;

import android.content.Context;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * Keeps the listener's voice call-in with the anchor of a live room. whatNow() tells what the
 * call is doing: 0 none, 1 dialling, 2 connected. The operator dials and hangs up; the voice
 * itself goes through the call engine.
 */
public class LiveTalkCallManager {

    public static final int CALL_NONE = 0;
    public static final int CALL_DIALLING = 1;
    public static final int CALL_CONNECTED = 2;

    private static volatile LiveTalkCallManager instance;

    private final Operator operator = new Operator();
    private int callState = CALL_NONE;
    private String liveId;

    public static LiveTalkCallManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LiveTalkCallManager.class) {
                if (instance == null) {
                    instance = new LiveTalkCallManager();
                }
            }
        }
        return instance;
    }

    public static Operator getOperator(Context context) {
        return getInstance(context).operator;
    }

    public int whatNow() {
        return callState;
    }

    /**
     * The call is answered: dialling becomes connected.
     */
    public void onConnected() {
        if (callState == CALL_DIALLING) {
            callState = CALL_CONNECTED;
        }
    }

    /**
     * Dials and hangs up the call; a dial while a call is on is ignored.
     */
    public class Operator {

        public void operatorCall(String liveId) {
            LogUtils.debug("LiveTalkCallManager operatorCall liveId=%s state=%s", liveId, callState);
            if (callState != CALL_NONE || liveId == null) {
                return;
            }
            LiveTalkCallManager.this.liveId = liveId;
            callState = CALL_DIALLING;
        }

        public void operatorHangup() {
            LogUtils.debug("LiveTalkCallManager operatorHangup liveId=%s state=%s", LiveTalkCallManager.this.liveId, callState);
            callState = CALL_NONE;
            LiveTalkCallManager.this.liveId = null;
        }
    }
}
