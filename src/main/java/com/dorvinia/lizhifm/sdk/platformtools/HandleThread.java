package com.dorvinia.lizhifm.sdk.platformtools;

import android.os.HandlerThread;

/**
 * A looper thread that a module hands out for work posted off the main thread.
 */
public class HandleThread extends HandlerThread {

    public HandleThread(String name) {
        super(name);
    }
}
