package com.dorvinia.lizhifm.itnet.util;

import com.dorvinia.lizhifm.itnet.services.coreservices.connpool.HostAddress;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;

public class ConnAddressParser {

    /**
     * Extract InAddress list from the response pkg buffer
     */
    public static void parseAddressList(List<HostAddress> out, byte[] buffer) {
        int tmpStart;
        if (buffer != null && buffer.length >= 2) {
            int defaultAddrNum = (buffer[0] << 8 & 0xff00) | (buffer[1] & 0xff);
            // Forwarding start address
            tmpStart = 0 + 2 + defaultAddrNum * 6;

            int type = 2;
            if (tmpStart + 2 <= buffer.length) {
                int failoverNum = (buffer[tmpStart + 0] << 8 & 0xff00) | (buffer[tmpStart + 1] & 0xff);
                // Type field follows the failover address units
                tmpStart = tmpStart + 2 + failoverNum * 6;
                if (tmpStart + 2 <= buffer.length) {
                    type = (buffer[tmpStart + 0] << 8 & 0xff00) | (buffer[tmpStart + 1] & 0xff);
                }
            }

            parseIpUnitsInto(out, buffer, 0, 1, type);
            // Failover units follow the default ones and are added as non-primary (type 0) entries
            parseIpUnitsInto(out, buffer, 2 + defaultAddrNum * 6, 0, type);
        } else {
            LogUtils.error("extract in address list failed: empty body");
        }
    }

    /**
     * Parse Ip units from body buffer.
     *
     * @param out         InAddress List to output
     * @param buffer      body data
     * @param tmpStart    Offset for the start of this parsable buffer
     * @param typePrimary Default primary type [1/0]
     */
    public static void parseIpUnits(List<HostAddress> out, byte[] buffer, int tmpStart, int typePrimary) {
        parseIpUnitsInto(out, buffer, tmpStart, typePrimary, 2);
    }

    /**
     * Parse Ip units from body buffer.
     */
    public static void parseIpUnitsInto(List<HostAddress> out, byte[] buffer, int tmpStart, int typePrimary, int type) {
        if (buffer != null && buffer.length > 0) {
            if (tmpStart < 0 || tmpStart + 2 > buffer.length) {
                LogUtils.error("extract ip unit failed, start = %s, with length:%d", tmpStart, buffer.length);
                return;
            }
            int addrNum = (buffer[tmpStart + 0] << 8 & 0xff00) | (buffer[tmpStart + 1] & 0xff);
            if (tmpStart + 2 + addrNum * 6 > buffer.length) {
                LogUtils.error("extract ip unit failed, incorrect cnt:%d,with length:%d, start = %s", addrNum, buffer.length, tmpStart);
                return;
            }
            byte[] addrbuff = new byte[4];
            // Each unit: 4 bytes IPv4 address followed by a 2 byte port
            for (int offset = tmpStart + 2; offset < addrNum * 6 + 2 + tmpStart; offset += 6) {
                System.arraycopy(buffer, offset, addrbuff, 0, 4);
                int port = (buffer[offset + 4] << 8 & 0xff00) | (buffer[offset + 5] & 0xff);
                try {
                    HostAddress address = new HostAddress(InetAddress.getByAddress(addrbuff), port, typePrimary, type);
                    out.add(address);
                } catch (UnknownHostException e) {
                    LogUtils.error(e, "unknown ip unit, check with server side please");
                }
            }
            LogUtils.info("extract inaddr done: %d", out.size());
        } else {
            LogUtils.error("extract in address list failed: empty body");
        }
    }


    //对http url解析出地址
    public static HostAddress[] resolveUrlAddresses(String url, boolean isMulticonnEnble) {
        HostAddress[] urlAddresses = null;
        try {
            URL httpUrl = new URL(url);
            int port = httpUrl.getPort();
            String host = httpUrl.getHost();

            if (port <= 0) {
                port = 80;
            }
            urlAddresses = HostAddress.fromHost(host, new int[]{port}, isMulticonnEnble, null);
        } catch (Exception expt) {
            LogUtils.error(expt);
        }
        return urlAddresses;
    }
}
