/*
 * Holds network state for the whole process in static fields. init stores the queue trigger and
 * the third-platform login listener, then setQueueTrigger asks NetCore for the core built on that
 * trigger. Later callers read the core, its dispatcher, the trigger and the listener back from
 * these fields, so init has to run before any of them. The type value is set and read apart from
 * init, and getDeviceId keeps its value in the session store.
 */
package com.dorvinia.lizhifm.network;

import com.dorvinia.lizhifm.itnet.network.Dispatcher;
import com.dorvinia.lizhifm.network.basecore.NetCore;
import com.dorvinia.lizhifm.network.basecore.NetQueueTrigger;
import com.dorvinia.lizhifm.network.basecore.ReqResp;
import com.dorvinia.lizhifm.sdk.platformtools.DeviceUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionManager;

public class NetCoreManager {

  private static NetQueueTrigger queueTrigger;

  private static NetCore core;

  private static ReqResp.ThirdPlatformLoginListener thirdPlatformLoginListener;

  private static int type;

  public static int getType() {
    return type;
  }

  public static void setType(int type) {
    NetCoreManager.type = type;
  }

  public static void init(
      NetQueueTrigger queueTrigger,
      ReqResp.ThirdPlatformLoginListener aThirdPlatformLoginListener) {
    setQueueTrigger(queueTrigger);
    thirdPlatformLoginListener = aThirdPlatformLoginListener;
  }

  private static void setQueueTrigger(NetQueueTrigger trigger) {
    queueTrigger = trigger;
    // The core is fetched right after the trigger is stored, so the core and the trigger come from
    // the same init call.
    core = NetCore.getInstance(queueTrigger);
  }

  public static NetQueueTrigger getQueueTrigger() {
    // Before init both fields are null. This getter fails at once with an exception, whereas
    // getCore just returns null.
    if (queueTrigger == null) {
      throw new RuntimeException("LZNetCore uninitialized !");
    }
    return queueTrigger;
  }

  public static String getDeviceId() {
    // session key 24 caches the device id
    String deviceID = (String) SessionManager.getInstance().getValue(24);
    // A null or empty cached value falls back to the user agent. That value is written back under
    // the same key, so later calls read it from the session.
    if (StringUtils.isNullOrEmpty(deviceID)) {
      deviceID = DeviceUtils.getUserAgent();
      SessionManager.getInstance().setValue(24, deviceID);
    }
    return deviceID;
  }

  public static NetCore getCore() {
    return core;
  }

  public static Dispatcher getDispatcher() {
    // Depends on init having run: with no core set, getCore returns null and this call throws.
    return getCore().getDispatcher();
  }

  public static ReqResp.ThirdPlatformLoginListener getThirdPlatformLoginListener() {
    return thirdPlatformLoginListener;
  }
}
