package com.dorvinia.lizhifm.livebusiness.funmode.managers;

/**
 * Keeps the current user's call on a fun-mode seat. whatNow() tells what the call is doing: 0
 * none, 1 joining, 2 on the seat.
 */
public class LiveFunJoinCallManager {

    public static final int CALL_NONE = 0;
    public static final int CALL_JOINING = 1;
    public static final int CALL_ON_SEAT = 2;

    private static final LiveFunJoinCallManager INSTANCE = new LiveFunJoinCallManager();

    private int callState = CALL_NONE;

    public static LiveFunJoinCallManager getInstance() {
        return INSTANCE;
    }

    public int whatNow() {
        return callState;
    }

    public void setCallState(int callState) {
        this.callState = callState;
    }
}
