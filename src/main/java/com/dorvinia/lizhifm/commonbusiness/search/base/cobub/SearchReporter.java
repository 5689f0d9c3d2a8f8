/*
 * Every public method here turns its arguments into a small JSON object and hands the string to
 * UmsAgent.onEvent, either under an event id the caller passes in or under a fixed event name. The
 * work is wrapped in an anonymous TriggerExecutor and passed to TriggerScheduler.scheduleTrigger
 * with SchedulerHolder.newThread(), so none of it runs in the calling method body. Arguments reach
 * the executor only as captured final values, and the methods share no state. Any exception while
 * building or sending is caught and logged inside the executor, so callers never see a failure.
 * Each execute() returns false.
 */
package com.dorvinia.lizhifm.commonbusiness.search.base.cobub;

import android.content.Context;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;
import com.dorvinia.lizhifm.sdk.platformtools.TriggerExecutor;
import com.dorvinia.lizhifm.sdk.platformtools.scheduling.SchedulerHolder;
import com.dorvinia.lizhifm.sdk.platformtools.scheduling.TriggerScheduler;

import org.json.JSONObject;

/**
 * Holds only static helpers. JSON key spelling differs between methods ("searchKey" in some,
 * "searchkey" in others), so a new field should copy the spelling of the method it joins.
 */
public class SearchReporter {

    /**
     * Sends {"order": order} under the caller's eventId; for example, order 3 gives the string
     * {"order":3}.
     */
    public static void reportOrder(final Context context, final String eventId, final int order) {
        TriggerScheduler.scheduleTrigger(new TriggerExecutor() {
            @Override
            public boolean execute() {
                // A JSONException from put or any error from UmsAgent ends up in this catch, so
                // the event is dropped and logged rather than retried.
                try {
                    JSONObject object = new JSONObject();
                    object.put("order", order);
                    // The five-argument onEvent overload is used here; the trailing 1, 1 pair is
                    // passed through unchanged, as in most methods in this class.
                    UmsAgent.onEvent(context, eventId, object.toString(), 1, 1);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                // Every executor in this class returns false once it has run, whether sending
                // worked or not.
                return false;
            }
        }, SchedulerHolder.newThread());
    }

    /**
     * The payload holds only report_json, and only when reportJson is non-empty; otherwise an
     * empty object "{}" is still sent under eventId.
     */
    public static void reportJsonData(final Context context, final String eventId, final String reportJson) {
        TriggerScheduler.scheduleTrigger(new TriggerExecutor() {
            @Override
            public boolean execute() {
                try {
                    JSONObject object = new JSONObject();
                    // The isEmpty check keeps both null and "" out of the payload, so the event is
                    // sent with no report_json key rather than an empty value.
                    if (!StringUtils.isEmpty(reportJson)) {
                        object.put("report_json", reportJson);
                    }
                    // Same payload as reportJsonRecord, reportJsonEvent and reportJsonExtra, but
                    // this one uses the five-argument onEvent overload with 1, 1.
                    UmsAgent.onEvent(context, eventId, object.toString(), 1, 1);
                } catch (Exception e) {
                    LogUtils.error(e);
                }

                return false;
            }
        }, SchedulerHolder.newThread());
    }

    /**
     * Builds the same optional report_json payload as reportJsonData but sends it through the
     * three-argument onEvent overload.
     */
    public static void reportJsonRecord(final Context context, final String eventId, final String reportJson) {
        TriggerScheduler.scheduleTrigger(new TriggerExecutor() {
            @Override
            public boolean execute() {
                try {
                    JSONObject object = new JSONObject();
                    if (!StringUtils.isEmpty(reportJson)) {
                        object.put("report_json", reportJson);
                    }
                    // No trailing count arguments here, unlike the methods that pass 1, 1.
                    UmsAgent.onEvent(context, eventId, object.toString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }

                return false;
            }
        }, SchedulerHolder.newThread());
    }

    /**
     * Always sends the numeric type and adds report_json only when it is non-empty; for example,
     * type 2 with an empty reportJson sends {"type":2}.
     */
    public static void reportTypeJson(final Context context, final String eventId, final int type, final String reportJson) {
        TriggerScheduler.scheduleTrigger(new TriggerExecutor() {

            @Override
            public boolean execute() {
                try {
                    JSONObject object = new JSONObject();
                    object.put("type",type);

                    if (!StringUtils.isEmpty(reportJson)) {
                        object.put("report_json", reportJson);
                    }
                    // Three-argument onEvent overload, like reportJsonRecord.
                    UmsAgent.onEvent(context, eventId, object.toString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }

                return false;
            }
        }, SchedulerHolder.newThread());
    }

    /**
     * Payload and overload match reportJsonRecord and reportJsonExtra exactly; only the method
     * name differs.
     */
    public static void reportJsonEvent(final Context context, final String eventId, final String reportJson) {
        TriggerScheduler.scheduleTrigger(new TriggerExecutor() {
            @Override
            public boolean execute() {
                try {
                    JSONObject object = new JSONObject();
                    if (!StringUtils.isEmpty(reportJson)) {
                        object.put("report_json", reportJson);
                    }
                    UmsAgent.onEvent(context, eventId, object.toString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }

                return false;
            }
        }, SchedulerHolder.newThread());
    }

    /**
     * Stores the key under "searchKey" (camel case), unlike the exposure methods below, which use
     * "searchkey".
     */
    public static void reportSearchKey(final Context context, final String eventId, final String searchKey) {
        TriggerScheduler.scheduleTrigger(new TriggerExecutor() {
            @Override
            public boolean execute() {
                try {
                    JSONObject object = new JSONObject();
                    // There is no empty check here: "" is sent as an empty value, and a null
                    // searchKey makes Android's JSONObject.put drop the key, leaving "{}".
                    object.put("searchKey", searchKey);

                    UmsAgent.onEvent(context, eventId, object.toString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }

                return false;
            }
        }, SchedulerHolder.newThread());
    }

    /**
     * Puts all six fields unconditionally, so a null string argument leaves that key out of the
     * payload (Android's put removes a key on null) while "" is kept. The numeric order is always
     * present.
     */
    public static void reportSearchQuery(final Context context, final String searchKey, final String type,
                                         final String source, final int order, final String reallyKey, final String eventId, final String reportJson) {
        TriggerScheduler.scheduleTrigger(new TriggerExecutor() {
            @Override
            public boolean execute() {
                try {
                    JSONObject object = new JSONObject();
                    object.put("searchKey", searchKey);
                    object.put("type", type);
                    object.put("source", source);
                    object.put("order", order);
                    object.put("reallyKey", reallyKey);
                    object.put("report_json", reportJson);
                    // Five-argument overload with 1, 1, under the caller's eventId.
                    UmsAgent.onEvent(context, eventId, object.toString(), 1, 1);
                } catch (Exception e) {
                    LogUtils.error(e);
                }

                return false;
            }
        }, SchedulerHolder.newThread());
    }


    /**
     * Same optional report_json payload and three-argument overload as reportJsonRecord.
     */
    public static void reportJsonExtra(final Context context, final String eventId, final String reportJson) {
        TriggerScheduler.scheduleTrigger(new TriggerExecutor() {
            @Override
            public boolean execute() {
                try {
                    JSONObject object = new JSONObject();
                    if (!StringUtils.isEmpty(reportJson)) {
                        object.put("report_json", reportJson);
                    }
                    UmsAgent.onEvent(context, eventId, object.toString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }

                return false;
            }
        }, SchedulerHolder.newThread());
    }

    /**
     * Sends to the fixed event "EVENT_SEARCH_EXPOSURE"; absolute is passed through as given, while
     * the result methods below hard-code it.
     */
    public static void reportSearchExposure(final Context context, final long id, final int order,
                                            final String tab, final String type, final String searchKey, final int absolute, final String reportJson) {
        TriggerScheduler.scheduleTrigger(new TriggerExecutor() {
            @Override
            public boolean execute() {
                try {
                    JSONObject result = new JSONObject();
                    result.put("id", id);
                    result.put("order", order);
                    result.put("tab", tab);
                    result.put("type", type);
                    // Lowercase "searchkey" here, unlike reportSearchKey and reportSearchQuery.
                    result.put("searchkey", searchKey);
                    result.put("absolute", absolute);
                    result.put("report_json", reportJson);
                    UmsAgent.onEvent(context, "EVENT_SEARCH_EXPOSURE", result.toString(), 1, 1);
                } catch (Exception e) {
                    LogUtils.error(e);
                }

                return false;
            }
        }, SchedulerHolder.newThread());
    }

    /**
     * The only method that adds a timestamp. It carries both order and position, and it reports
     * under the caller's eventId rather than a fixed name.
     */
    public static void reportSearchEvent(final Context context, final String eventId, final String searchKey, final long id, final int order,
                                         final String tab, final String type, final int position, final String reportJson, final String source) {
        TriggerScheduler.scheduleTrigger(new TriggerExecutor() {
            @Override
            public boolean execute() {
                try {
                    JSONObject result = new JSONObject();
                    result.put("searchkey", searchKey);
                    result.put("order", order);
                    result.put("tab", tab);
                    result.put("id", id);
                    result.put("type", type);
                    // The time is read inside execute(), so it marks when the scheduled task ran,
                    // not when reportSearchEvent was called.
                    long timestamp = System.currentTimeMillis();
                    result.put("timestamp", timestamp);
                    result.put("position", position);
                    result.put("report_json", reportJson);
                    result.put("source", source);
                    UmsAgent.onEvent(context, eventId, result.toString(), 1, 1);
                } catch (Exception e) {
                    LogUtils.error(e);
                }

                return false;
            }
        }, SchedulerHolder.newThread());
    }


    /**
     * Same event name and fields as reportSearchExposure plus "source", so both methods feed one
     * event and differ only in whether source is present.
     */
    public static void reportSearchExposureWithSource(final Context context, final long id, final int order,
                                                      final String tab, final String type, final String searchKey, final String source, final int absolute, final String reportJson) {
        TriggerScheduler.scheduleTrigger(new TriggerExecutor() {
            @Override
            public boolean execute() {
                try {
                    JSONObject result = new JSONObject();
                    result.put("id", id);
                    result.put("order", order);
                    result.put("tab", tab);
                    result.put("type", type);
                    result.put("searchkey", searchKey);
                    result.put("source", source);
                    result.put("absolute", absolute);
                    result.put("report_json", reportJson);
                    // Shares the "EVENT_SEARCH_EXPOSURE" name with reportSearchExposure; a rename
                    // must change both.
                    UmsAgent.onEvent(context, "EVENT_SEARCH_EXPOSURE", result.toString(), 1, 1);
                } catch (Exception e) {
                    LogUtils.error(e);
                }

                return false;
            }
        }, SchedulerHolder.newThread());
    }


    /**
     * Field layout is identical to reportSearchExposureWithSource; only the fixed event name
     * differs.
     */
    public static void reportBroadwiseExposure(final Context context, final long id, final int order,
                                               final String tab, final String type, final String searchKey, final String source, final int absolute, final String reportJson) {
        TriggerScheduler.scheduleTrigger(new TriggerExecutor() {
            @Override
            public boolean execute() {
                try {
                    JSONObject result = new JSONObject();
                    result.put("id", id);
                    result.put("order", order);
                    result.put("tab", tab);
                    result.put("type", type);
                    result.put("searchkey", searchKey);
                    result.put("source", source);
                    result.put("absolute", absolute);
                    result.put("report_json", reportJson);
                    UmsAgent.onEvent(context, "EVENT_SEARCH_BROADWISE_EXPOSURE", result.toString(), 1, 1);
                } catch (Exception e) {
                    LogUtils.error(e);
                }

                return false;
            }
        }, SchedulerHolder.newThread());
    }

    /**
     * Takes no absolute argument and always reports absolute 0, next to the caller's order.
     */
    public static void reportResultRecommend(final Context context, final String type, final String source,
                                             final String tab, final String searchKey, final int order) {
        TriggerScheduler.scheduleTrigger(new TriggerExecutor() {
            @Override
            public boolean execute() {
                try {
                    JSONObject result = new JSONObject();
                    result.put("tab", tab);
                    result.put("searchkey", searchKey);
                    // Fixed 0 here contrasts with reportResultAbsolute, which fixes absolute 1 and
                    // order 0.
                    result.put("absolute", 0);
                    result.put("type", type);
                    result.put("source", source);
                    result.put("order", order);
                    UmsAgent.onEvent(context, "EVENT_SEARCH_RESULT_RECOMMEND", result.toString(), 1, 1);
                } catch (Exception e) {
                    LogUtils.error(e);
                }

                return false;
            }
        }, SchedulerHolder.newThread());
    }


    /**
     * Sends type, source and report_json under "EVENT_SEARCH_RESULT_BROADWISE", with no emptiness
     * check on any of them.
     */
    public static void reportResultBroadwise(final Context context, final String type, final String source, final String reportJson) {
        TriggerScheduler.scheduleTrigger(new TriggerExecutor() {
            @Override
            public boolean execute() {
                try {
                    JSONObject result = new JSONObject();
                    result.put("type", type);
                    result.put("source", source);
                    result.put("report_json", reportJson);
                    UmsAgent.onEvent(context, "EVENT_SEARCH_RESULT_BROADWISE", result.toString(), 1, 1);
                } catch (Exception e) {
                    LogUtils.error(e);
                }

                return false;
            }
        }, SchedulerHolder.newThread());
    }

    /**
     * Fixes absolute to 1 and order to 0 instead of taking them as arguments; for example, id 7
     * gives a payload with "id":7, "absolute":1, "order":0 plus the string fields that are not
     * null.
     */
    public static void reportResultAbsolute(final Context context, final long id, final String tab,
                                            final String searchKey, final String type, final String source, final String reportJson) {
        TriggerScheduler.scheduleTrigger(new TriggerExecutor() {
            @Override
            public boolean execute() {
                try {
                    JSONObject result = new JSONObject();
                    result.put("id", id);
                    result.put("tab", tab);
                    result.put("searchkey", searchKey);
                    result.put("type", type);
                    result.put("source", source);
                    result.put("report_json", reportJson);
                    // These two constants are the reverse of reportResultRecommend's pair
                    // (absolute 0 with the caller's order).
                    result.put("absolute", 1);
                    result.put("order", 0);
                    UmsAgent.onEvent(context, "EVENT_SEARCH_RESULT_ABSOLUTE", result.toString(), 1, 1);
                } catch (Exception e) {
                    LogUtils.error(e);
                }

                return false;
            }
        }, SchedulerHolder.newThread());
    }

    /**
     * Field layout matches reportResultBroadwise; only the fixed event name differs.
     */
    public static void reportResultRelated(final Context context, final String type, final String source, final String reportJson) {
        TriggerScheduler.scheduleTrigger(new TriggerExecutor() {
            @Override
            public boolean execute() {
                try {
                    JSONObject result = new JSONObject();
                    result.put("type", type);
                    result.put("source", source);
                    result.put("report_json", reportJson);
                    UmsAgent.onEvent(context, "EVENT_SEARCH_RESULT_RELATED", result.toString(), 1, 1);
                } catch (Exception e) {
                    LogUtils.error(e);
                }

                return false;
            }
        }, SchedulerHolder.newThread());
    }

    /**
     * The payload is just the given absolute value, for example {"absolute":1}, under
     * "EVENT_SEARCH_NEWEXPOSURE".
     */
    public static void reportNewExposure(final Context context, final int absolute) {
        TriggerScheduler.scheduleTrigger(new TriggerExecutor() {
            @Override
            public boolean execute() {
                try {
                    JSONObject result = new JSONObject();
                    result.put("absolute", absolute);
                    UmsAgent.onEvent(context, "EVENT_SEARCH_NEWEXPOSURE", result.toString(), 1, 1);
                } catch (Exception e) {
                    LogUtils.error(e);
                }

                return false;
            }
        }, SchedulerHolder.newThread());
    }

    /**
     * type and source are fixed to "text" and "hotkey"; only searchKey and reportJson come from
     * the caller.
     */
    public static void reportHotExposure(final Context context, final String searchKey, final String reportJson) {
        TriggerScheduler.scheduleTrigger(new TriggerExecutor() {
            @Override
            public boolean execute() {
                try {
                    JSONObject result = new JSONObject();
                    result.put("type", "text");
                    result.put("source", "hotkey");
                    // Camel-case "searchKey", as in reportHistoryExposure, not the lowercase
                    // spelling of the exposure methods above.
                    result.put("searchKey", searchKey);
                    result.put("report_json", reportJson);
                    UmsAgent.onEvent(context, "EVENT_SEARCH_HOT_EXPOSURE", result.toString(), 1, 1);
                } catch (Exception e) {
                    LogUtils.error(e);
                }

                return false;
            }
        }, SchedulerHolder.newThread());
    }

    /**
     * source is fixed to "history" and only the key is taken from the caller; there is no
     * report_json field.
     */
    public static void reportHistoryExposure(final Context context, final String searchKey) {
        TriggerScheduler.scheduleTrigger(new TriggerExecutor() {
            @Override
            public boolean execute() {
                try {
                    JSONObject result = new JSONObject();
                    result.put("source", "history");
                    result.put("searchKey", searchKey);
                    UmsAgent.onEvent(context, "EVENT_SEARCH_HISTORY_EXPOSURE", result.toString(), 1, 1);
                } catch (Exception e) {
                    LogUtils.error(e);
                }

                return false;
            }
        }, SchedulerHolder.newThread());
    }

    /**
     * Reports the playlist and program ids under the caller's eventId; both longs are always
     * present, including 0 or negative values.
     */
    public static void reportPlaylistEvent(final Context context, final String eventId, final String source, final long playListId, final long programId) {
        TriggerScheduler.scheduleTrigger(new TriggerExecutor() {
            @Override
            public boolean execute() {
                try {
                    JSONObject result = new JSONObject();
                    result.put("source", source);
                    result.put("playListId", playListId);
                    result.put("programId", programId);
                    UmsAgent.onEvent(context, eventId, result.toString(), 1, 1);
                } catch (Exception e) {
                    // This catch prints the stack trace instead of going through LogUtils.error
                    // like the other methods.
                    e.printStackTrace();
                }
                return false;
            }
        }, SchedulerHolder.newThread());
    }

    /**
     * Each id is added only when positive, while userId is always added. For example, playListId
     * 0, voiceId 42 and userId 5 send {"voiceId":42,"userId":5}.
     */
    public static void reportPlaylistVoiceExposure(final Context context,final long playListId, final long voiceId, final long userId) {
        TriggerScheduler.scheduleTrigger(new TriggerExecutor() {

            @Override
            public boolean execute() {
                try {
                    JSONObject object = new JSONObject();
                    // A zero or negative playListId is treated as absent and leaves the key out,
                    // rather than sending 0.
                    if (playListId > 0) {
                        object.put("playListId",playListId);
                    }
                    if (voiceId > 0) {
                        object.put("voiceId", voiceId);
                    }
                    object.put("userId",userId);
                    // Uses the three-argument onEvent overload under a fixed event name, unlike
                    // the other fixed-name methods, which pass 1, 1.
                    UmsAgent.onEvent(context,"EVENT_SEARCH_RESULT_PLAYLIST_VOICE_EXPOSURE",object.toString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                return false;
            }
        },SchedulerHolder.newThread());
    }

}
