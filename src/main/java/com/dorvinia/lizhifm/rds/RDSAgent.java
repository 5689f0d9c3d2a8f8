/*
 * Public entry point of the statistics client: set it up with init, then post events, client data
 * or archived data. Every post is queued on one HandlerThread created in the static block, so
 * payload building, sending and cache writes run one at a time in posting order. sendData is the
 * shared path: it builds the payload, checks the network, sends it through RDSNetwork and reports
 * success or failure back to the model. Being offline counts as a failure, so the model can cache
 * the data.
 */
package com.dorvinia.lizhifm.rds;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.dorvinia.lizhifm.rds.Models.RDSArchivedData;
import com.dorvinia.lizhifm.rds.Models.RDSClientData;
import com.dorvinia.lizhifm.rds.Models.RDSDataInterface;
import com.dorvinia.lizhifm.rds.Models.RDSEventData;
import com.dorvinia.lizhifm.rds.Network.RDSNetwork;
import com.dorvinia.lizhifm.rds.Network.RDSNetworkResult;
import com.dorvinia.lizhifm.rds.Persistence.RDSPersistence;
import com.dorvinia.lizhifm.rds.Util.RDSPreferences;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class RDSAgent {
    /**
     * Overwritten by init with the current process name; RDSPersistence builds its cache directory
     * name from it.
     */
    public static String processName = "xx";
    /**
     * postEvent sends at once only for EVENT_POLICY_REALTIME; any other policy value stores the
     * event.
     */
    public static final int EVENT_POLICY_BATCH = 0;//批量
    public static final int EVENT_POLICY_REALTIME = 1;//实时
    /**
     * Set only by init; each post method returns early while it is false.
     */
    private static boolean isInit = false;
    private static Handler handler;

    /**
     * 设置用户标示(userId)
     *
     * @param context      context
     * @param identifier   userId
     */
    public static void bindUserIdentifier(Context context, String identifier) {
        RDSPreferences.setIdentifier(context, identifier);
    }

    /**
     * 设置post上传的host
     * @param host
     */
    public static void setHost(String host) {
        RDSPreferences.setHost(host);
    }

    /**
     * 设置本机ip
     * @param ip
     */
    public static void setMyip(String ip){
        // Called from the network check thread; without the native library the failed load is
        // logged and the ip is dropped.
        try {
            RDStat.setMyip(ip);
        } catch (LinkageError e) {
            LogUtils.error(e);
        }
    }

    /**
     * 设置缓存的文件大小
     * @param maxCacheFileSize 文件大小 byte
     */
    public static void setMaxCacheFileSize(long maxCacheFileSize) {
        // Read after a failed archived upload to decide whether the cache files are trimmed; 0 or
        // less disables trimming.
        RDSPreferences.maxCacheFileSize = maxCacheFileSize;
    }

    /**
     * 初始化 RDStat
     * @param appKey appKey
     */
    public static void init(String appKey) {
        // The process name is set before the native init so both use the same value.
        processName = AppContext.getCurrentProcessName();
        LogUtils.debug("RDStat init processName=%s", processName);
        RDStat.initRDStat(appKey, processName);
        isInit = true;
    }

    /**
     *  上报事件
     *  默认会保存到本地等待sendData时一起上报
     * @param context context
     * @param eventId eventId
     */
    public static void postEvent(final Context context, final String eventId) {
        postEvent(context, eventId, null, EVENT_POLICY_BATCH);
    }

    /**
     *  上报事件
     *  默认会保存到本地等待sendData时一起上报
     * @param context context
     * @param eventId eventId
     * @param label   label
     */
    public static void postEvent(final Context context, final String eventId, final String label) {
        postEvent(context, eventId, label, EVENT_POLICY_BATCH);
    }

    /**
     *  上报事件
     * @param context context
     * @param eventId eventId
     * @param label   label
     * @param policy  上报策略
     */
    public static void postEvent(final Context context, final String eventId, final String label, final int policy) {
        // Events posted before init are logged and discarded, not stored.
        if (!isInit) {
            LogUtils.error("RDStat is init not yet! do init ^_^");
            return;
        }
        // Taken before posting, so the recorded time is when the event happened, not when the
        // handler thread gets to it.
        final long time = System.currentTimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() {
                RDSEventData eventData = new RDSEventData();
                eventData.eventId = eventId;
                eventData.label = label;
                eventData.time = time;
                // A realtime send that fails is still cached by
                // RDSEventData.onNetworkSendFinished. Batch events are appended straight to the
                // cache file and wait for postArchivedData.
                if (policy == EVENT_POLICY_REALTIME) {
                    sendData(context, eventData);
                } else {
                    String dataString = eventData.dataString(context);
                    if (dataString != null) {
                        RDSPersistence.saveData(context, eventData.type(), dataString);
                    }
                }
            }
        });
    }

    /**
     * 上报数据，包含之前保存的数据
     * @param context
     */
    public static void postArchivedData(final Context context) {
        if (!isInit) {
            LogUtils.error("RDStat is init not yet! do init ^_^");
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Sends both cache files together; the model deletes or trims them once the result
                // is known.
                RDSArchivedData data = new RDSArchivedData();
                sendData(context, data);
            }
        });
    }

    /**
     * 上报client data
     * clientData首次上报完整数据，之后上报精简数据
     * @param context context
     */
    public static void postClientData(final Context context) {
        if (!isInit) {
            LogUtils.error("RDStat is init not yet! do init ^_^");
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Once a post succeeds in this process, later calls return here without sending.
                if (RDSPreferences.hasPostClientDataInProcess) {
                    return;
                }
                // The full client data goes out while the persisted app flag is unset; after the
                // first success only the simple form is sent.
                boolean isFull = !RDSPreferences.getHasPostClientDataInApp(context);
                RDSClientData data = new RDSClientData();
                data.isFull = isFull;
                sendData(context, data);
            }
        });
    }

    private static void sendData(Context context, RDSDataInterface data) {
        if (data != null && data.urlPath() != null && data.urlPath().length() != 0) {
            String dataString = data.dataString(context);
            // A null or empty payload ends the call here, with no network attempt and no
            // onNetworkSendFinished callback.
            if (dataString != null && dataString.length() != 0) {
                LogUtils.debug("RDStat post %s, content=%s", new Object[]{data.type(), dataString});
                if (StringUtils2.isNetworkAvailable(context)) {
                    RDSNetworkResult r = RDSNetwork.sendData(data.urlPath(), dataString);
                    // The model gets the result before the debug log, so it caches or deletes data
                    // whatever the logging does.
                    data.onNetworkSendFinished(context, dataString, r.isSuccess());
                    LogUtils.debug("RDStat post %s==>%s ,result=%s resultCode = %d, msg = %s",
                            new Object[]{
                                    data.type(),
                                    RDSPreferences.getHost()+data.urlPath(),
                                    r.isSuccess(),
                                    r.resultCode,
                                    r.msg
                            });
                } else {
                    // Offline counts as a failed send so the payload goes to the same cache path
                    // as a server failure.
                    data.onNetworkSendFinished(context, dataString, false);
                    LogUtils.error("RDStat post %s , but network err(network invalid)", data.type());
                }
            }
        }
    }

    static {
        // The thread is started once when the class loads and is never quit; the handler is ready
        // before any post method runs.
        HandlerThread thread = new HandlerThread("RDSAgent");
        thread.start();
        handler = new Handler(thread.getLooper());
    }
}
