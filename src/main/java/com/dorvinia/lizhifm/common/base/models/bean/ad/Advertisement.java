package com.dorvinia.lizhifm.common.base.models.bean.ad;

/**
 * A third-party ad as kept in local storage; mAdRequestData goes back to the server with every
 * report of the ad.
 */
public class Advertisement {
    public long mAdId;
    public String mTitle;
    public String mImageUrl;
    public String mAdRequestData;
    public String mBadgeText;
    public int mType;
}
