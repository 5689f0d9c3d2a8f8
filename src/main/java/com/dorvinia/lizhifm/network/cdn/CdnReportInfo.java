/*
 * Collects the measurements of one CDN request, such as timings, byte range, response code, size
 * and buffering, and turns them into a JSON string for reporting.
 */
package com.dorvinia.lizhifm.network.cdn;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.sdk.platformtools.DeviceUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class CdnReportInfo {

    public String url;
    public String ip;
    public long reqTime;
    public long reqStartPos;
    public long reqEndPos;
    public long respTime;
    public int respCode;
    public long dissTime;
    public long size;
    public String networkType;
    public String cause;
    public String type;
    public long actTime;
    public String method; // GET/POST
    public long bufferTime; // 累积缓冲时间
    public int bufferCount; // 缓冲次数
    public String finalUrl; // 实际访问URL

    /**
     * A JSONException is only logged, and the fields added before it are still returned. An
     * org.json put with a null value removes the key, so null string fields are left out of the
     * output.
     */
    public String toJson()
    {
        JSONObject json = new JSONObject();
        try {
            json.put("url", url);
            json.put("ip", ip);
            json.put("reqTime", reqTime);
            json.put("reqStartPos", reqStartPos);
            json.put("reqEndPos", reqEndPos);
            json.put("respTime", respTime);
            json.put("respCode", respCode);
            json.put("dissTime", dissTime);
            json.put("size", size);
            json.put("networkType", networkType);
            json.put("cause", cause);
            json.put("type", type);
            // The device's DNS server list is attached for every type except "live", including
            // when type is null.
            if (!"live".equals(type))
            {
                JSONArray dnslist = new JSONArray(DeviceUtils.getDnsServers());
                json.put("dns", dnslist);
            }
            json.put("actTime", actTime);
            json.put("method", method);
            json.put("bufferTime", bufferTime);
            json.put("bufferCount", bufferCount);
            json.put("finalUrl", finalUrl);
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        return NBSJSONObjectInstrumentation.toString(json);
    }
}
