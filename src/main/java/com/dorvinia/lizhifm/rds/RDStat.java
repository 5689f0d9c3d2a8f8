/*
 * JNI bridge to the native "rdstat" library, loaded through ReLinker when the class is first used.
 * Its methods return the head, event and client JSON strings that the model classes upload.
 */
package com.dorvinia.lizhifm.rds;

import android.content.Context;

import com.getkeepsafe.relinker.ReLinker;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

public class RDStat {
    static {
        // AppContext.getContext() must already be set up. If the load fails, uses of this class
        // throw a LinkageError, which RDSAgent.setMyip catches.
        ReLinker.loadLibrary(AppContext.getContext(),"rdstat");
    }
    public static native void initRDStat(String appKey, String processName);
    public static native void destroy();

    public static native String getHeadString(Context context);
    public static native void setMyip(String ip);
    public static native String getEventString(Context context,String eventId,String label);
    public static native String getClientDataString(Context context);
    public static native String getSimpleClientDataString(Context context);
}
