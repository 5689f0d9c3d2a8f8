/*
 * Builds JSON payloads for network diagnostics and posts their text to RDSAgent.postEvent. The
 * diagnostics cover DNS lookups, TCP channel registration and node checks, HTTP app DNS replies,
 * disconnects, resolved IP lists and failed pings. Each typed report method starts from
 * buildBaseEvent, which keeps only the transactionId of the passed option, then adds its own
 * fields and passes any status or result code through normalizeErrorCode. When building or posting
 * throws, the exception is logged and a second event is sent through reportError, whose own
 * failures are only logged, so error reporting never loops. reportEvent and reportIpAddresses
 * write into the caller's JSONObject instead, and updateMyIp sets the IP that RDSAgent holds
 * through setMyip.
 */
package com.dorvinia.lizhifm.itnet.util;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dorvinia.lizhifm.rds.RDSAgent;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;
import com.dorvinia.lizhifm.sdk.platformtools.http.OnNetIpChangeListener;
import com.dorvinia.lizhifm.sdk.platformtools.http.PlatformHttpUtils;
import com.dorvinia.lizhifm.sdk.platformtools.model.LocationInfo;

import java.net.InetAddress;

import org.json.JSONObject;

public class NetEventReporter {

    /**
     * Shared by all callers and created by the first updateMyIp call that finds it null; its
     * callbacks set the RDSAgent IP from currentIp, or to "UNKNOW" on failure.
     */
    private static OnNetIpChangeListener ipChangeListener = null;

    /**
     * Returns a new object rather than the option itself, so the caller's JSON is never changed
     * here. For option {"transactionId":42,"x":1} the result is {"transactionId":42}; a null
     * option or one without the key gives {}.
     */
    private static JSONObject buildBaseEvent(JSONObject option) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (null != option) {
                // optLong falls back to -1 for a missing key or a value that cannot be read as a
                // number, so a stored id of -1 is dropped just like an absent one.
                long transactionId = option.optLong("transactionId", -1);
                if (-1 != transactionId) {
                    jsonObject.put("transactionId", transactionId);
                }
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }

        return jsonObject;
    }

    /**
     * 上报httpPod dns解析结果
     *
     * @param context    上下文
     * @param transId    时间id
     * @param url        请求的url
     * @param statusCode http code
     * @param content    返回内容
     * @param cost       耗时
     */
    public static void reportHttpDnsPod(Context context, JSONObject transId,
                                        String url, int statusCode, String content, long cost) {
        try {
            JSONObject jsonObject = buildBaseEvent(transId);
            jsonObject.put("url", url);
            // A code of -1 or 1 sent while the device has no connection is posted as 1001; any
            // other code, or any code while connected, is posted unchanged.
            jsonObject.put("statusCode", normalizeErrorCode(statusCode));
            jsonObject.put("content", content);
            jsonObject.put("cost", cost);
            // The agent receives the serialized text, so later changes to jsonObject do not reach
            // the event.
            RDSAgent.postEvent(context, "EVENT_NET_HTTP_DNSPOD", jsonObject.toString());
        } catch (Exception e) {
            LogUtils.error(e);
            // The original event is not retried; only an error event naming this event id and the
            // exception message is posted.
            reportError(context, "EVENT_NET_HTTP_DNSPOD", e.getMessage());
        }
    }

    /**
     * 上报本地DNS的解析结果
     *
     * @param context 上下文
     * @param transId 时间id
     * @param content 返回内容
     * @param cost    耗时(ms)
     */
    public static void reportLocalDns(Context context, JSONObject transId,
                                      String content, long cost) {
        try {
            JSONObject jsonObject = buildBaseEvent(transId);
            jsonObject.put("content", content);
            jsonObject.put("cost", cost);
            RDSAgent.postEvent(context, "EVENT_NET_LOCAL_DNS", jsonObject.toString());
        } catch (Exception e) {
            LogUtils.error(e);
            reportError(context, "EVENT_NET_LOCAL_DNS", e.getMessage());
        }
    }

    /**
     * 上报TCP通道的app dns解析结果
     *
     * @param context 上下文
     * @param transId 时间id
     * @param host    请求的host
     * @param port    port
     * @param cost    耗时(ms)
     * @param rcode   错误码
     * @param errMsg  错误信息
     */
    public static void reportTcpAppDns(Context context, JSONObject transId,
                                       String host, int port, long cost, int rcode, String errMsg) {
        try {
            JSONObject jsonObject = buildBaseEvent(transId);
            jsonObject.put("host", host);
            jsonObject.put("port", port);
            jsonObject.put("cost", cost);
            // rcode gets the same offline remapping as HTTP status codes, so -1 while offline is
            // posted as 1001.
            jsonObject.put("rcode", normalizeErrorCode(rcode));
            jsonObject.put("errMsg", errMsg);
            RDSAgent.postEvent(context, "EVENT_NET_TCP_APPDNS", jsonObject.toString());
        } catch (Exception e) {
            LogUtils.error(e);
            reportError(context, "EVENT_NET_TCP_APPDNS", e.getMessage());
        }
    }

    /**
     * 上报TCP通道注册返回结果
     *
     * @param context  上下文
     * @param transId  时间id
     * @param hostType host类型
     * @param host     请求的host
     * @param port     port
     * @param pver     协议版本
     * @param cost     耗时(ms)
     * @param rcode    错误码
     * @param errMsg   错误信息
     */
    public static void reportTcpChannelRegist(Context context, JSONObject transId,
                                              int hostType,
                                              String host, int port, int pver, long cost, int rcode,
                                              String errMsg) {
        try {
            JSONObject jsonObject = buildBaseEvent(transId);
            jsonObject.put("hostType", hostType);
            jsonObject.put("host", host);
            jsonObject.put("port", port);
            jsonObject.put("pver", pver);
            jsonObject.put("cost", cost);
            jsonObject.put("rcode", normalizeErrorCode(rcode));
            jsonObject.put("errMsg", errMsg);
            RDSAgent.postEvent(context, "EVENT_NET_TCP_CHANNEL_REGIST", jsonObject.toString());
        } catch (Exception e) {
            LogUtils.error(e);
            reportError(context, "EVENT_NET_TCP_CHANNEL_REGIST", e.getMessage());
        }
    }

    /**
     * 上报TCP通道推送通道节点ip验证结果
     *
     * @param context  上下文
     * @param transId  时间id
     * @param hostType host类型
     * @param host     请求的ip
     * @param port     port
     * @param pver     协议版本
     * @param cost     耗时(ms)
     * @param rcode    错误码
     * @param errMsg   错误信息
     */
    public static void reportTcpNoopValid(Context context, JSONObject transId, int hostType,
                                          String host,
                                          int port, int pver, long cost, int rcode, String errMsg) {
        try {
            JSONObject jsonObject = buildBaseEvent(transId);
            jsonObject.put("hostType", hostType);
            jsonObject.put("host", host);
            jsonObject.put("port", port);
            jsonObject.put("pver", pver);
            jsonObject.put("cost", cost);
            jsonObject.put("rcode", normalizeErrorCode(rcode));
            jsonObject.put("errMsg", errMsg);
            RDSAgent.postEvent(context, "EVENT_NET_TCP_NOOP_VALID", jsonObject.toString());
        } catch (Exception e) {
            LogUtils.error(e);
            reportError(context, "EVENT_NET_TCP_NOOP_VALID", e.getMessage());
        }
    }

    /**
     * 上报Http地址返回结果
     *
     * @param context    上下文
     * @param transId    时间id
     * @param url        请求的url
     * @param statusCode httpcode 错误码
     * @param cryptoLen  长度
     * @param content    返回内容
     * @param cost       耗时(ms)
     */
    public static void reportHttpAppDns(Context context, JSONObject transId,
                                        String url, int statusCode, int cryptoLen, String content,
                                        long cost) {
        try {
            JSONObject jsonObject = buildBaseEvent(transId);
            jsonObject.put("url", url);
            jsonObject.put("statusCode", normalizeErrorCode(statusCode));
            // cryptoLen is posted as given; only statusCode goes through normalizeErrorCode.
            jsonObject.put("cryptoLen", cryptoLen);
            jsonObject.put("content", content);
            jsonObject.put("cost", cost);
            RDSAgent.postEvent(context, "EVENT_NET_HTTP_APPDNS", jsonObject.toString());
        } catch (Exception e) {
            LogUtils.error(e);
            reportError(context, "EVENT_NET_HTTP_APPDNS", e.getMessage());
        }
    }


    /**
     * 上报推送通道连接断开的时的连接持续时间
     *
     * @param transId  时间id
     * @param hostType host类型
     * @param host     ip地址
     * @param port     port
     * @param pver     协议版本
     * @param cost     连接持续时间
     * @param reason   断开理由
     */
    public static void reportTcpAppServerDisconn(Context context,
                                                 JSONObject transId,
                                                 int hostType,
                                                 String host,
                                                 int port,
                                                 int pver,
                                                 long cost,
                                                 String reason) {
        try {
            JSONObject jsonObject = buildBaseEvent(transId);
            jsonObject.put("hostType", hostType);
            jsonObject.put("host", host);
            jsonObject.put("port", port);
            jsonObject.put("pver", pver);
            jsonObject.put("cost", cost);
            // This event carries no result code, so nothing is normalized; reason is posted as
            // passed.
            jsonObject.put("reason", reason);
            RDSAgent.postEvent(context, "EVENT_NET_TCP_APPSERVER_DISCONN", jsonObject.toString());
        } catch (Exception e) {
            LogUtils.error(e);
            reportError(context, "EVENT_NET_TCP_APPSERVER_DISCONN", e.getMessage());
        }
    }

    /**
     * Posts a fixed EVENT_ERROR_EVENT_EXPECTION event naming the event id that failed and the
     * failure message. Every reporter here falls back to it, so it never calls itself when it
     * fails.
     */
    public static void reportError(Context context, String eventId, String errMsg) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("eventId", eventId);
            jsonObject.put("errMsg", errMsg);
            RDSAgent.postEvent(context, "EVENT_ERROR_EVENT_EXPECTION", jsonObject.toString());
        } catch (Exception e) {
            // Failures are only logged, because reporting them through reportError again could
            // repeat without end.
            LogUtils.error(e);
        }
    }

    /**
     * 上报ip
     *
     * @param inetAddresses ip列表
     * @param eventId       event id
     * @param option        transId
     * @param cost          耗时
     */
    public static void reportIpAddresses(InetAddress[] inetAddresses, String eventId,
                                         @NonNull final JSONObject option, long cost) {
        StringBuilder ipAddress = new StringBuilder();
        // Addresses are joined only when an array is given and eventId is non-empty; otherwise
        // content stays empty.
        if (null != inetAddresses && !StringUtils.isEmpty(eventId)) {
            for (InetAddress ip : inetAddresses) {
                // For addresses a and b the builder ends up holding "a,b," and the trailing comma
                // is cut below.
                ipAddress.append(ip.getHostAddress()).append(",");

            }
            try {
                // The length check keeps deleteCharAt from throwing when the array was empty and
                // nothing was appended.
                if (ipAddress.length() > 0) {
                    ipAddress.deleteCharAt(ipAddress.length() - 1);
                }

            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
        // Reached on every path, so a null array still posts an event with empty content; the
        // application context is used because this method takes no Context.
        reportEvent(AppContext.getContext(), eventId, option, ipAddress.toString(), cost);
    }

    public static void reportEvent(Context context, String eventId, @NonNull final JSONObject option,
                                   String content, long cost) {
        try {
            // Writes into the caller's object, replacing any existing content or cost keys, so the
            // option still carries these values after the call. A null option throws here and is
            // handled by the catch, which reports it through reportError.
            option.put("content", content);
            option.put("cost", cost);
            RDSAgent.postEvent(context, eventId, option.toString());
        } catch (Exception e) {
            LogUtils.error(e);
            reportError(context, eventId, e.getMessage());
        }
    }

    /**
     * Sets the RDSAgent IP from the ip field of PlatformHttpUtils.getLocationInfo, falling back to
     * "UNKNOW" when that field is empty.
     */
    public static void updateMyIp() {
        if (null == ipChangeListener) {
            // Built only while the shared field is still null, so later calls reuse the same
            // listener.
            ipChangeListener = new OnNetIpChangeListener() {
                @Override
                public void onNetIpChange(int i, String s, long l, String oriIp, String currentIp) {
                    // An empty currentIp leaves the last value set in place rather than
                    // overwriting it.
                    if (!StringUtils.isEmpty(currentIp)) {
                        RDSAgent.setMyip(currentIp);
                    }
                }

                @Override
                public void onFail(Exception e) {
                    RDSAgent.setMyip("UNKNOW");
                }
            };
        }
        LocationInfo locationInfo = PlatformHttpUtils.getLocationInfo(false, "");
        // An empty ip gives the same "UNKNOW" marker that the listener's onFail sets.
        RDSAgent.setMyip(StringUtils.isEmpty(locationInfo.ip) ? "UNKNOW" : locationInfo.ip);
    }

    /**
     * Maps the codes -1 and 1 to 1001 only when NetworkUtils reports no connection, which sets
     * them apart from the same codes seen while connected. Examples: -1 offline gives 1001, -1
     * online stays -1, 404 offline stays 404.
     */
    private static int normalizeErrorCode(int rCode) {
        if ((-1 == rCode || 1 == rCode) && !NetworkUtils.isNetworkConnected(AppContext.getContext())) {
            rCode = 1001;
        }
        return rCode;
    }

    /**
     * Posts option unchanged as EVENT_NET_BADNETWORK only when the ping reports failure; nothing
     * is posted on success. The option is serialized when the callback runs, not when this method
     * is called, so edits made in between show up in the event.
     */
    public static void reportBadNetwork(final JSONObject option) {
        NetStateUtils.pingHost(1500, new NetStateUtils.IPingListener() {
            @Override
            public void pingResult(boolean success) {
                if (!success) {
                    RDSAgent.postEvent(AppContext.getContext(), "EVENT_NET_BADNETWORK", option.toString());
                }
            }
        });
    }
}
