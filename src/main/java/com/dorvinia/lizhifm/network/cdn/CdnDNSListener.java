package com.dorvinia.lizhifm.network.cdn;

/**
 * CDN解析结果回调: called once every CDN entry of the list has been measured and saved.
 */
public interface CdnDNSListener {
    void onFinish();
}
