package com.dorvinia.lizhifm.common.managers.notification;

import android.content.Context;

/**
 * Receives the notifications posted under the keys it was added for in NotificationCenter.
 */
public interface NotificationObserver {

    /**
     * The context this observer lives in. NotificationCenter.removeObservers(context) removes
     * every observer that returns that same instance.
     */
    Context getObserverContext();

    /**
     * Called on the main thread with the key and the data of one post; data is null for
     * postNotification.
     */
    void onNotify(String key, Object data);
}
