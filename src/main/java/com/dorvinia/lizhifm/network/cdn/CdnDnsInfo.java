/*
 * Describes one CDN DNS entry decoded from the cdnDNS protobuf: the hosts it covers, the URL and
 * headers used to fetch IP addresses, and how the result is typed and formatted. fillFromProto
 * copies only the fields the message carries, so absent ones keep their current values. As a side
 * effect, a present ipUrlFormat is also saved in key-value storage.
 */
package com.dorvinia.lizhifm.network.cdn;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.keyvalue.KeyValueRecord;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.keyvalue.KeyValueStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@NBSInstrumented
public class CdnDnsInfo {

    /**
     * 域名
     */
    public List<String> hosts;

    /**
     * IP地址获取URL
     */
    public String url;

    /**
     * 获取IP地址的http header
     */
    public Map<String, String> headers;

    public String pUrl;

    public String pHeader;

    /**
     * 结果类型
     */
    public int resultType;

    /**
     * cdn获取后，ip地址格式化
     */
    public String ipUrlFormat;

    /**
     * 结果标签
     */
    public String label;

    /**
     * 有效标志
     */
    public boolean flag;

    /**
     * fillFromProto never sets this field, nor flag, label or weight; it starts as an empty
     * CdnIpResult.
     */
    public CdnIpResult settings = new CdnIpResult();

    /**
     * 权重
     */
    public float weight = 0;

    public void fillFromProto(LZModelsPtlbuf.cdnDNS dns)
    {
        // hosts is replaced only when the message lists at least one host; with no hosts it stays
        // null on a fresh object.
        if (dns.getHostsCount() > 0)
        {
            hosts = new ArrayList<String>();
            for (String host : dns.getHostsList())
            {
                hosts.add(host);
            }
        }
        if (dns.hasUrl())
        {
            this.url = dns.getUrl();
        }
        if (dns.hasHeader())
        {
            String header = dns.getHeader();
            try
            {
                // The header is a JSON object whose values are read as strings, e.g. {"Host":"a"}
                // gives headers {Host=a}. A parse error is only logged, and headers then keeps its
                // earlier value.
                if (!StringUtils.isNullOrEmpty(header))
                {
                    JSONObject jsonobj = NBSJSONObjectInstrumentation.init(header);
                    headers = new HashMap<String, String>();
                    Iterator<String> keys = jsonobj.keys();
                    while (keys.hasNext())
                    {
                        String key = keys.next();
                        headers.put(key, jsonobj.getString(key));
                    }
                }
            }
            catch (Exception e)
            {
                LogUtils.error(e);
            }
        }
        if (dns.hasPUrl())
        {
            this.pUrl = dns.getPUrl();
        }
        if (dns.hasPHeader())
        {
            this.pHeader = dns.getPHeader();
        }
        if (dns.hasResultType())
        {
            this.resultType = dns.getResultType();
        }
        // ipUrlFormat is read after resultType, so the storage key uses the new result type. For
        // example, resultType 2 stores under "ip_url_format_2", and a fresh object without a
        // result type uses "ip_url_format_0".
        if (dns.hasIpUrlFormat())
        {
            this.ipUrlFormat = dns.getIpUrlFormat();
            LogUtils.debug("CdnDNS ipUrlFormat=%s", this.ipUrlFormat);
            KeyValueRecord item = new KeyValueRecord();
            item.key = "ip_url_format_" + this.resultType;
            item.value = this.ipUrlFormat;
            KeyValueStorage.getInstance().putRecord(item);
        }
    }
}
