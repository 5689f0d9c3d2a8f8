/*
 * Decodes a cdnDNSList protobuf into CdnDnsInfo entries, filling each in message order through
 * CdnDnsInfo.fillFromProto; dnsList stays null when the message has no entries.
 */
package com.dorvinia.lizhifm.network.cdn;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.ArrayList;
import java.util.List;

public class CdnDnsList {
    public List<CdnDnsInfo> dnsList;

    public void fillFromProto(LZModelsPtlbuf.cdnDNSList dnslist)
    {
        if (dnslist.getDnsListCount() > 0)
        {
            dnsList = new ArrayList<>();
            for (LZModelsPtlbuf.cdnDNS dns : dnslist.getDnsListList())
            {
                CdnDnsInfo info = new CdnDnsInfo();
                info.fillFromProto(dns);
                dnsList.add(info);
            }
        }
    }
}
