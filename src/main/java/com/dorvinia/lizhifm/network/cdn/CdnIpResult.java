/*
 * Holds the suggested and backup IP lists for a CDN host and fills them from a protobuf cdnIPs
 * message.
 */
package com.dorvinia.lizhifm.network.cdn;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class CdnIpResult
{

    public List<String> sugList = new ArrayList<>();
    /**
     * 备选list
     */
    public List<String> bakList = new ArrayList<>();

    /**
     * Appends rather than replaces, so calling it twice on the same object accumulates entries.
     * Backups are copied before suggestions, each in message order.
     */
    public void parseCdnIps(LZModelsPtlbuf.cdnIPs cdnIPs)
    {
        if (cdnIPs.getBakCount() > 0) {
            List<String> pStrings = cdnIPs.getBakList();
            for (String pString : pStrings) {
                LogUtils.debug("CdnDNS bak =%s", pString);
                try {
                    bakList.add(pString);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        }
        if (cdnIPs.getSugCount() > 0) {
            List<String> pStrings = cdnIPs.getSugList();
            for (String pString : pStrings) {
                LogUtils.debug("CdnDNS sug =%s", pString);
                try {
                    sugList.add(pString);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        }
    }
}
