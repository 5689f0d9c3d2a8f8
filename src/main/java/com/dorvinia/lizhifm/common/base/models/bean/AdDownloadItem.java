package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.common.base.utils.SplashAdUtils;

/**
 * One file of a splash ad to download: the ad's image or its video. The file is named by the MD5
 * of its URL, so the same URL always lands in the same file.
 */
public class AdDownloadItem {
    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_VIDEO = 1;

    /** The download's id, the ad's splashId with the type in its lowest bit. */
    public long id;
    public long splashId;
    public int type;
    public String url;
    public String md5;

    public AdDownloadItem(SplashAdPreloadData data, int type) {
        this.splashId = data.splashId;
        this.type = type;
        this.url = type == TYPE_VIDEO ? data.videoUrl : data.imageUrl;
        this.id = (data.splashId << 1) | type;
        this.md5 = SplashAdUtils.getMd5(url);
    }
}
