package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.io.Serializable;

/**
 * A badge picture shown next to a user's name: its address and its width-to-height ratio.
 */
public class BadgeImage implements Serializable {

    public String badgeUrl;
    public float badgeAspect;

    public BadgeImage(LZModelsPtlbuf.badgeImage image) {
        if (image != null) {
            if (image.hasBadgeUrl()) {
                badgeUrl = image.getBadgeUrl();
            }
            badgeAspect = image.getBadgeAspect();
        }
    }
}
