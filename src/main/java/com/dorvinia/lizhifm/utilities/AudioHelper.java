package com.dorvinia.lizhifm.utilities;

import android.content.Context;

/**
 * The sing mode's own audio loop (ear monitoring). Nothing in this tree starts it, so it reports
 * not running and stop only clears the flag.
 */
public class AudioHelper {

    private static AudioHelper instance;
    private boolean running;

    private AudioHelper() {
    }

    public static synchronized AudioHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AudioHelper();
        }
        return instance;
    }

    public boolean isRunning() {
        return running;
    }

    public void stop() {
        running = false;
    }
}
