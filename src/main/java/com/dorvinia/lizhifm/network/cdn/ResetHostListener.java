package com.dorvinia.lizhifm.network.cdn;

/**
 * Receives the URL that CdnDnsManager.resetHost built: the original one, or one rewritten to the
 * best CDN address.
 */
public interface ResetHostListener {
    void callBack(String url);
}
