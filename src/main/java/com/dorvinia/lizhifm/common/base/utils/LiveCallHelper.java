package com.dorvinia.lizhifm.common.base.utils;

/**
 * Whether listeners may call in to the anchor's live now; turned off while a PK holds the voice
 * channel.
 */
public class LiveCallHelper {

    private static final LiveCallHelper instance = new LiveCallHelper();
    private boolean enabled = true;

    public static LiveCallHelper getInstance() {
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
