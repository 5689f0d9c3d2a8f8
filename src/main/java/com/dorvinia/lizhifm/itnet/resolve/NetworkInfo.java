package com.dorvinia.lizhifm.itnet.resolve;

/**
 * The network a lookup is made on (type and provider), handed to each resolver.
 */
public class NetworkInfo {

    /** The network is not known. */
    public static final NetworkInfo DEFAULT = new NetworkInfo(0, "");

    public final int netType;
    public final String provider;

    public NetworkInfo(int netType, String provider) {
        this.netType = netType;
        this.provider = provider == null ? "" : provider;
    }

    @Override
    public String toString() {
        return netType + "/" + provider;
    }
}
