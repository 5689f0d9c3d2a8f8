/*
 * Looks up a drawable named "channel_" plus the channel name in the app's own package;
 * getIdentifier returns 0 when none exists.
 */
package com.dorvinia.lizhifm;

import android.content.Context;

public class ChannelDrawableUtil {

    public static int getChannelDrawableId(Context context,String channelName){

        String sPackageName = context.getPackageName();
        String sReourceType = "drawable";
        String sResourceName = "channel_"+channelName;
        return context.getResources().getIdentifier(sResourceName, sReourceType, sPackageName);
    }
}
