package com.dorvinia.lizhifm.common.base.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Where the app sends the user to get a newer version: its page in the app store.
 */
public class UpdateVersionUtil {

    public static final String EXTRA_UPDATE_STATUS = "update_status";

    /**
     * status is the update state that led here (a channel or a notification status); it travels
     * with the intent.
     */
    public static Intent getUpdateIntent(Context context, int status) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.putExtra(EXTRA_UPDATE_STATUS, status);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
