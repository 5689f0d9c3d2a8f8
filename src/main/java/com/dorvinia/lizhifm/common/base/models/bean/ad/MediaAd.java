/*
 * Holds a media ad copied from its protobuf message. The protobuf constructor copies id, title,
 * image, info, requestData and action only when present, leaving the rest null or 0.
 */
package com.dorvinia.lizhifm.common.base.models.bean.ad;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

public class MediaAd {

    public long id;
    public String title;
    public String image;
    public String info;
    public String requestData;
    public String action;

    /**
     * Neither constructor sets this field.
     */
    public String badgeText;

    public MediaAd(LZModelsPtlbuf.mediaAd pbAd) {
        if (pbAd.hasId()) {
            this.id = pbAd.getId();
        }

        if (pbAd.hasTitle()) {
            this.title = pbAd.getTitle();
        }


        if (pbAd.hasImage()) {
            this.image = pbAd.getImage();
        }


        if (pbAd.hasInfo()) {
            this.info = pbAd.getInfo();
        }

        if (pbAd.hasRequestData()) {
            this.requestData = pbAd.getRequestData();
        }

        if (pbAd.hasAction()) {
            this.action = pbAd.getAction();
        }


    }

    public MediaAd() {

    }

    /**
     * Produces the same key as AdSlot.notificationKey for the same requestId.
     */
    public static String notificationKey(long requestId) {
        return String.format("updateMediaAdKey=%d", requestId);
    }
}
