package com.dorvinia.lizhifm.model;

import com.dorvinia.lizhifm.common.base.models.bean.ad.ThirdAdUrls;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/**
 * A third-party ad as the server hands it out: what it shows, the opaque request data to send
 * back with reports, and the URLs to ping on exposure and click. It is fetched again once its
 * refresh interval has passed since updateRefreshTime.
 */
public class ThirdAd {

    /** Refresh interval used when the server gives none: ten minutes. */
    private static final long DEFAULT_REFRESH_MILLIS = 10 * 60 * 1000L;

    public long adId;
    public String title;
    public String requestData;
    public String badgeText;
    /** The click action as JSON. */
    public String action;
    public int sdkType;
    public ThirdAdUrls androidUrls = new ThirdAdUrls();
    private long refreshMillis = DEFAULT_REFRESH_MILLIS;
    private long refreshTime;

    public ThirdAd(LZModelsPtlbuf.thirdAd ad) {
        adId = ad.getAdId();
        if (ad.hasTitle()) {
            title = ad.getTitle();
        }
        if (ad.hasRequestData()) {
            requestData = ad.getRequestData();
        }
        if (ad.hasBadgeText()) {
            badgeText = ad.getBadgeText();
        }
        if (ad.hasAction()) {
            action = ad.getAction();
        }
        sdkType = ad.getSdkType();
        if (ad.hasAndroidUrls()) {
            androidUrls.copyFromProtocol(ad.getAndroidUrls());
        }
        if (ad.getRefreshInterval() > 0) {
            refreshMillis = ad.getRefreshInterval() * 1000L;
        }
    }

    /**
     * The key under which observers of one ad slot are notified that its ad changed.
     */
    public static String notificationKey(long adId, int type) {
        return "updateThirdAdKey=" + adId + "_" + type;
    }

    public String getImageUrl() {
        return androidUrls.imageUrl;
    }

    /**
     * True until updateRefreshTime has run, and again once the refresh interval has passed.
     */
    public boolean needRefresh() {
        return refreshTime == 0 || System.currentTimeMillis() - refreshTime >= refreshMillis;
    }

    public void updateRefreshTime() {
        refreshTime = System.currentTimeMillis();
    }
}
