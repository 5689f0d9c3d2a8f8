package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.dorvinia.lizhifm.itnet.ServerConfigManager;
import com.dorvinia.lizhifm.itnet.util.ConnAddressParser;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The connection pool's address list from the "100001@dns" resource (op 6): its raw data is an
 * address list in the layout ConnAddressParser.parseAddressList reads. It is kept in shared
 * preferences, so the core service process finds it when it opens its next connection.
 */
public class ConnPoolDns {

    private static final String KEY = "CONN_POOL_DNS";

    /**
     * Stores a new list. Raw data that holds no address leaves the stored list as it was.
     */
    public static void update(byte[] rawData) {
        List<HostAddress> parsed = new ArrayList<HostAddress>();
        ConnAddressParser.parseAddressList(parsed, rawData);
        LogUtils.info("ConnPoolDns update: %d addresses", parsed.size());
        if (parsed.isEmpty()) {
            return;
        }
        preferences().edit().putString(KEY, Base64.encodeToString(rawData, Base64.NO_WRAP)).commit();
    }

    /**
     * The stored list; empty when none is stored.
     */
    public static HostAddress[] getAddresses() {
        List<HostAddress> parsed = new ArrayList<HostAddress>();
        String stored = preferences().getString(KEY, "");
        if (stored.length() > 0) {
            try {
                ConnAddressParser.parseAddressList(parsed, Base64.decode(stored, Base64.NO_WRAP));
            } catch (IllegalArgumentException e) {
                LogUtils.error(e);
            }
        }
        return parsed.toArray(new HostAddress[parsed.size()]);
    }

    public static void clear() {
        preferences().edit().remove(KEY).commit();
    }

    private static SharedPreferences preferences() {
        return AppContext.getContext().getSharedPreferences(ServerConfigManager.PUSH_SERVER_SP_NAME_NAME,
                Context.MODE_PRIVATE);
    }
}
