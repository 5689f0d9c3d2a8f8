package com.dorvinia.audio.player.conn;

import android.content.Context;

/**
 * Told when the device's network connection changes.
 */
public interface ConnectionListener {

    void connectionChange(Context context);
}
