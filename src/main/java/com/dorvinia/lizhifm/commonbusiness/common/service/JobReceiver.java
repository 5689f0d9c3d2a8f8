/*
 * Broadcast receiver that accepts any intent it is registered for and takes no action on it.
 */
package com.dorvinia.lizhifm.commonbusiness.common.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class JobReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
