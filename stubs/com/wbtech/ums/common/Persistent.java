// Stand-in for the Cobub UMS analytics SDK (not served): keeps its settings in memory.
package com.wbtech.ums.common;

import android.content.Context;

public class Persistent {

    private static volatile String serverHost;

    /**
     * Sets the analytics server as "host:port"; kept in memory only.
     */
    public static void setServerHost(Context context, String host) {
        serverHost = host;
    }
}
