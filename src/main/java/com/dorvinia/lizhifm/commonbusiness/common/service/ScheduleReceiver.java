package com.dorvinia.lizhifm.commonbusiness.common.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The keep-alive daemon's receiver in the ":push" process. Its broadcast only wakes the process;
 * the intent itself is not read, as with JobReceiver.
 */
public class ScheduleReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
