package com.dorvinia.lizhifm.rds.Models;

import android.content.Context;

/**
 * One kind of data the agent uploads: how it is written, where it goes, and what happens to it
 * after the upload.
 */
public interface RDSDataInterface {

    /**
     * The request body. Null or empty means there is nothing to send.
     */
    String dataString(Context context);

    /**
     * The path appended to the host. Null or empty means the data is neither sent nor saved.
     */
    String urlPath();

    /**
     * The name of the data type; also the name of its cache file.
     */
    String type();

    /**
     * Called on the agent's thread once the upload has been tried, also when the network was not
     * available (success is then false).
     */
    void onNetworkSendFinished(Context context, String dataString, boolean success);
}
