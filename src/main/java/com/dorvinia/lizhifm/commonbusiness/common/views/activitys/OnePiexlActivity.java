/*
 * Shrinks its own window to 1×1 at the top-left corner, registers a receiver for screen-on
 * broadcasts in onCreate and unregisters it in onDestroy.
 */
package com.dorvinia.lizhifm.commonbusiness.common.views.activitys;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * A one-pixel window shown while the screen is off, so the process counts as in the foreground;
 * it closes when the screen comes back on.
 */
public class OnePiexlActivity extends Activity {

    private BroadcastReceiver screenOnReceiver;

    public static Intent intentFor(Context context) {
        // FLAG_ACTIVITY_NEW_TASK is required when the activity is started from a context that is
        // not an activity, such as a service.
        return new Intent(context, OnePiexlActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Window window = getWindow();
        // With START | TOP gravity, the x and y offsets below count from the top-left corner.
        window.setGravity(Gravity.START | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = 1;
        params.height = 1;
        window.setAttributes(params);
        // Kept in a field so onDestroy unregisters the same instance.
        screenOnReceiver = new OnePiexlActivity$1(this);
        // Registered at runtime because the system delivers ACTION_SCREEN_ON only to receivers
        // registered this way.
        registerReceiver(screenOnReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(screenOnReceiver);
        super.onDestroy();
    }
}
