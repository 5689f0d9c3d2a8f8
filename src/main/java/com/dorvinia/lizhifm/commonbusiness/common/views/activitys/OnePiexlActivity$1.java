/*
 * Broadcast receiver bound to one OnePiexlActivity that finishes that activity as soon as any
 * broadcast it is registered for arrives.
 */
package com.dorvinia.lizhifm.commonbusiness.common.views.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class OnePiexlActivity$1 extends BroadcastReceiver {
    final /* synthetic */ OnePiexlActivity this$0;

    OnePiexlActivity$1(OnePiexlActivity onePiexlActivity) {
        this.this$0 = onePiexlActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.this$0.finish();
    }
}
