package com.dorvinia.lizhifm.pushsdk.manager;

import android.content.Context;

/**
 * Asks for the connection status of the running push channel, or of a given channel type; the
 * answer is posted as a NameCode event.
 */
public interface PushSdkInterface {

    void getCurrentPushConnectionStatus(Context context);

    void getAssignPushConnectionStatus(int type);
}
