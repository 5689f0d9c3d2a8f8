package com.dorvinia.lizhifm.sdk.platformtools.http;

/**
 * Told when a lookup of this device's public address finishes.
 */
public interface OnNetIpChangeListener {

    /**
     * @param code      the lookup's result code
     * @param message   the lookup's message
     * @param time      when the lookup finished, in ms
     * @param oriIp     the address known before the lookup
     * @param currentIp the address the lookup returned
     */
    void onNetIpChange(int code, String message, long time, String oriIp, String currentIp);

    void onFail(Exception e);
}
