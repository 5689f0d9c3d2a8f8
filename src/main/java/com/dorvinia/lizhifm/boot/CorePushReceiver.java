package com.dorvinia.lizhifm.boot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorvinia.lizhifm.network.scene.SyncDispatcher;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * Receives in the app's main process the frames the server pushed to the core service
 * (CoreService forwards them). A pushed op 128 is a sync reply and is applied by SyncDispatcher.
 */
public class CorePushReceiver extends BroadcastReceiver {

    private static final int OP_SYNC = 128;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !CoreService.ACTION_PUSH.equals(intent.getAction())) {
            return;
        }
        int op = intent.getIntExtra(CoreService.EXTRA_OP, -1);
        byte[] data = intent.getByteArrayExtra(CoreService.EXTRA_DATA);
        LogUtils.debug("CorePushReceiver push op=%d, size=%d", op, data == null ? 0 : data.length);
        if (op == OP_SYNC) {
            SyncDispatcher.dispatchBuffer(data);
        }
    }
}
