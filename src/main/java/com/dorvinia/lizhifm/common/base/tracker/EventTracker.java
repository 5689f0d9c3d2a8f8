/*
 * Builds JSON property strings and sends analytics events through UmsAgent.onEvent. Every method
 * with an eventName parameter wraps its JSON building and sending in a TriggerExecutor handed to
 * TriggerScheduler with the SchedulerHolder.io() scheduler, capturing its final parameters. The
 * remaining report methods call UmsAgent directly on the caller's thread. The build*Json helpers
 * only return strings, in the form the data argument of reportEventWithData takes. Where a
 * JSONObject is filled, exceptions are caught and logged or printed, so a failing event is dropped
 * instead of thrown to the caller.
 */
package com.dorvinia.lizhifm.common.base.tracker;

import android.content.Context;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;
import com.dorvinia.lizhifm.sdk.platformtools.TriggerExecutor;
import com.dorvinia.lizhifm.sdk.platformtools.scheduling.SchedulerHolder;
import com.dorvinia.lizhifm.sdk.platformtools.scheduling.TriggerScheduler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 埋点事件上报工具
 */

public class EventTracker {

    /**
     * desc:上报事件
     * @param id
     */
    public static void reportEvent(String id) {
        // Uses the process-wide AppContext context instead of a caller's Context, and attaches no
        // properties.
        UmsAgent.onEvent(AppContext.getContext(), id);
    }

    /**
     * desc: 上报携带的json数据
     * @param key
     * @param jsonData
     */
    public static void reportEventWithData(String key, String jsonData) {
        // jsonData is passed through unchanged and is not parsed or checked here.
        UmsAgent.onEvent(AppContext.getContext(), key, jsonData);
    }

    /**
     * desc:  创建包含id的json数据
     * @param id
     * @return
     */
    public static String buildIdJson(String id) {
        JSONObject jsonObject = null;
        // Starts as an empty string so that a JSONException leaves the caller with "" rather than
        // null.
        String json = "";
        try {
            jsonObject = new JSONObject();
            // With org.json, putting a null value removes the key, so a null id yields "{}".
            jsonObject.put("id", id);
            json = jsonObject.toString();
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        return json;
    }


    /**
     * desc:创建包含testId的json数据
     * @param testId
     * @return
     */
    public static String buildTestIdJson(String testId) {
        // Same empty-string fallback and null handling as buildIdJson, with the key testId instead
        // of id.
        JSONObject jsonObject = null;
        String json = "";
        try {
            jsonObject = new JSONObject();
            jsonObject.put("testId", testId);
            json = jsonObject.toString();
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        return json;
    }

    public static void reportProgramSource(final Context context, final String eventName, final String source, final long programId) {
        // Only the scheduling happens on the caller's thread; the JSON is built and sent inside
        // execute(), so a failure there is printed and never reaches the caller.
        TriggerScheduler.scheduleTrigger(new TriggerExecutor() {
            @Override
            public boolean execute() {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject();
                    jsonObject.put("source", source);
                    // programId is stored as a JSON number, unlike the aId fields further down,
                    // which are stored as strings.
                    jsonObject.put("programId", programId);
                    UmsAgent.onEvent(context, eventName, jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // execute() returns false on every path, whether or not the send succeeded.
                return false;
            }
        }, SchedulerHolder.io());
    }


    /**
     * 上报音频类型信息
     */
    public static void reportAudioType(final Context context, final String eventName, final long audioId,
                                  final String type) {
        // Same deferred pattern as reportProgramSource; a null type makes put drop the type key
        // instead of failing.
        TriggerScheduler.scheduleTrigger(new TriggerExecutor() {
            @Override
            public boolean execute() {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject();
                    jsonObject.put("audioId", audioId);
                    jsonObject.put("type", type);
                    UmsAgent.onEvent(context, eventName, jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        }, SchedulerHolder.io());
    }

    /**
     * desc:个人中心上报导航栏曝光次数
     */
    public static void reportNavbarExposure(Context context, int number) {
        // Unlike the other methods that take a Context, this one builds and sends on the caller's
        // thread, and its event name is fixed rather than passed in.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("number", number);
            UmsAgent.onEvent(context, "EVENT_NAVBAR_EXPOSURE_NUMBER", jsonObject.toString());
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * desc: 上报分享平台事件
     * @param platform
     */
    public static void reportShareEvent(int platform) {
        // Only the six platform codes below produce an event, each with a fixed event name and no
        // properties; any other value falls through the switch and reports nothing.
        switch (platform) {
            //微信朋友圈
            case 23:
                UmsAgent.onEvent(AppContext.getContext(), "EVENT_SHARE_WECHAT_FRIENDS");
                break;
            //微信好友
            case 22:
                UmsAgent.onEvent(AppContext.getContext(), "EVENT_SHARE_WECHAT");
                break;
            //QQ空间分享
            case 6:
                UmsAgent.onEvent(AppContext.getContext(), "EVENT_SHARE_QZONE");
                break;
            //复制链接
            case 21:
                UmsAgent.onEvent(AppContext.getContext(), "EVENT_SHARE_COPY");
                break;
            //新浪微博
            case 1:
                UmsAgent.onEvent(AppContext.getContext(), "EVENT_SHARE_SINA");
                break;
            //qq分享
            case 24:
                UmsAgent.onEvent(AppContext.getContext(), "EVENT_SHARE_QQ");
                break;
        }
    }

    /**
     * desc: 创建状态json，type为0时status为1，否则为2
     * @param type
     * @return
     */
    public static String buildStatusJson(int type) {
        // Built by concatenation, so status is a JSON string: type 0 gives {"status":"1"}, and any
        // other type, such as 3 or -1, gives {"status":"2"}.
        return "{\"status\":\"" + (type == 0 ? 1 : 2) + "\"}";
    }

    /**
     * desc: 时间事件类型
     * @param time
     * @return
     */
    public static String buildTimeJson(String time) {
        // The value is placed between quotes as given: time "12" gives {"time":"12"}, and a null
        // time gives {"time":"null"}.
        return "{\"time\":\"" + time + "\"}";
    }


    /**
     * 上报事件 事件类型
     * @param context 上下文
     * @param eventName 事件命名
     * @param type 事件类型
     * @param useTime 事件耗时
     */
    public static void reportTypeEvent(final Context context, final String eventName, final int type, final int useTime) {
        // Only type goes into the JSON; useTime is handed to the four-argument UmsAgent.onEvent as
        // a separate argument rather than as a property.
        TriggerScheduler.scheduleTrigger(new TriggerExecutor() {
            @Override
            public boolean execute() {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject();
                    jsonObject.put("type", type);
                    UmsAgent.onEvent(context, eventName, jsonObject.toString(), useTime);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                return false;
            }
        }, SchedulerHolder.io());
    }


    /**
     * 上报 事件
     * @param context
     * @param eventName
     * @param shareKey
     * @param id
     * @param url
     * @param status
     * @param platForm
     * @param errType
     * @param errMsg
     * @param useTime
     */
    public static void reportShareResult(final Context context, final String eventName,
                                         final String shareKey, final long id, final String url, final boolean status,
                                         final int platForm, final int errType, final String errMsg, final int useTime) {
        // The properties are built inside execute(), so the caller returns before the event is
        // sent; useTime again travels as a separate onEvent argument.
        TriggerScheduler.scheduleTrigger(new TriggerExecutor() {
            @Override
            public boolean execute() {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject();
                    // The share key becomes a number through parseShareKeyType; a null shareKey
                    // makes its switch throw NullPointerException, which the catch below logs, so
                    // no event is sent.
                    jsonObject.put("type", parseShareKeyType(shareKey));
                    jsonObject.put("id", id);
                    jsonObject.put("url", url);
                    jsonObject.put("status", status);
                    jsonObject.put("platform", platForm);
                    // Error details go in only for failures, and the errCode field carries the
                    // errType argument; status false, errType 2 and errMsg "cancel" add
                    // "errCode":2 and "errMsg":"cancel".
                    if (!status) {
                        jsonObject.put("errCode", errType);
                        jsonObject.put("errMsg", errMsg);
                    }
                    UmsAgent.onEvent(context, eventName, jsonObject.toString(), useTime);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                return false;
            }
        }, SchedulerHolder.io());
    }

    /**
     * Maps the six known share keys to 1 through 6 and any other string to 0; switching on a
     * String calls hashCode, so null throws NullPointerException instead of returning 0.
     */
    public static int parseShareKeyType(String shareKey) {
        int type = 0;
        switch (shareKey) {
            case "keyshareprogram":
                type = 1;
                break;
            case "keyshareradio":
                type = 2;
                break;
            case "keysharealbum":
                type = 3;
                break;
            case "keysharefeed":
                type = 4;
                break;
            case "keysharespecia":
                type = 5;
                break;
            case "keyshareurl":
                type = 6;
                break;
        }

        return type;
    }


    /**
     * desc: 创建来源json
     * @param subsource
     * @param source
     * @param type
     * @return
     */
    public static String buildSourceJson(String subsource, int source, int type) {
        // The properties object exists before the try, so if a put throws, the method still
        // returns the JSON of whatever was added so far.
        JSONObject properties = new JSONObject();
        try {
            // subsource is left out when null or empty, so ("", 6, 2) gives {"source":6,"type":2}.
            if (!StringUtils.isNullOrEmpty(subsource)) {
                properties.put("subsource", subsource);
            }
            properties.put("source", source);
            // type is written only when source is 6; for any other source the type argument is
            // ignored, so ("a", 3, 2) gives {"subsource":"a","source":3}.
            if (source == 6) {
                properties.put("type", type);
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return properties.toString();
    }

    /**
     * Produces just the source key, so 4 gives {"source":4}; if put throws, the result is the
     * empty object {}.
     */
    public static String buildSourceOnlyJson(int source) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("source", source);
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return properties.toString();
    }

    /**
     * desc: 创建来源json
     * @param subsource
     * @param source
     * @param type
     * @return
     */
    public static String buildSubsourceJson(String subsource, int source, int type) {
        // Builds exactly the same properties as buildSourceJson: subsource only when non-empty,
        // type only when source is 6.
        JSONObject properties = new JSONObject();
        try {
            if (!StringUtils.isNullOrEmpty(subsource)) {
                properties.put("subsource", subsource);
            }
            properties.put("source", source);
            if (source == 6) {
                properties.put("type", type);
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return properties.toString();
    }


    /**
     * radioId is a JSON number while albumId is sent as a string under aId, so albumId 42 appears
     * as "aId":"42"; useTime and status go to the five-argument onEvent, not into the JSON.
     */
    public static void reportRadioAlbum(final Context context, final String eventName,
                                  final long radioId, final long albumId, final int useTime, final int status) {
        TriggerScheduler.scheduleTrigger(new TriggerExecutor() {
            @Override
            public boolean execute() {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject();
                    jsonObject.put("radioId", radioId);
                    jsonObject.put("aId", String.valueOf(albumId));
                    UmsAgent.onEvent(context, eventName, jsonObject.toString(), useTime, status);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                return false;
            }
        }, SchedulerHolder.io());
    }


    /**
     * Same layout and argument handling as reportRadioAlbum, with programId in place of radioId.
     */
    public static void reportProgramAlbum(final Context context, final String eventName,
                                  final long programId, final long albumId, final int useTime, final int status) {
        TriggerScheduler.scheduleTrigger(new TriggerExecutor() {
            @Override
            public boolean execute() {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject();
                    jsonObject.put("programId", programId);
                    jsonObject.put("aId", String.valueOf(albumId));
                    UmsAgent.onEvent(context, eventName, jsonObject.toString(), useTime, status);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                return false;
            }
        }, SchedulerHolder.io());
    }

    /**
     * desc:上报搜索事件
     * @param context
     * @param eventName
     * @param searchKey
     * @param status
     */
    public static void reportSearch(final Context context, final String eventName,
                                    final String searchKey, final int status) {
        // Sends only the search key, under the lowercase name searchkey; status travels as the
        // fourth onEvent argument, and a null searchKey leaves the JSON as {}.
        TriggerScheduler.scheduleTrigger(new TriggerExecutor() {
            @Override
            public boolean execute() {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject();
                    jsonObject.put("searchkey", searchKey);
                    UmsAgent.onEvent(context, eventName, jsonObject.toString(), status);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                return false;
            }
        }, SchedulerHolder.io());
    }
}
