package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/**
 * One splash ad kept for the start screen: what it shows, where its image and video come from,
 * and how far their downloads got (imageState/videoState: 0 none, 1 started, 2 paused or
 * canceled, 3 failed, 4 completed).
 */
public class SplashAdPreloadData {
    public long splashId;
    public String imageUrl;
    public String videoUrl;
    /** The click action as JSON. */
    public String action;
    public String badgeText;
    /** The ad's title, passed to the click action. */
    public String title;
    /** 0 picture, 1 video. */
    public int splashAdType;
    public float videoAspect;
    public int imageState;
    public int videoState;

    public SplashAdPreloadData() {
    }

    /**
     * Copies the server's fields; a new ad has downloaded nothing yet.
     */
    public SplashAdPreloadData(LZModelsPtlbuf.splashAdPreloadData data) {
        splashId = data.getSplashId();
        if (data.hasImageUrl()) {
            imageUrl = data.getImageUrl();
        }
        if (data.hasVideoUrl()) {
            videoUrl = data.getVideoUrl();
        }
        if (data.hasAction()) {
            action = data.getAction();
        }
        if (data.hasBadgeText()) {
            badgeText = data.getBadgeText();
        }
        if (data.hasTitle()) {
            title = data.getTitle();
        }
        splashAdType = data.getSplashAdType();
        videoAspect = data.getVideoAspect();
    }
}
