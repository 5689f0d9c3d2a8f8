/*
 * Holds an ad with an image, an action and a start/end time window, filled from its protobuf
 * message by copyWithPtlbuf.
 */
package com.dorvinia.lizhifm.common.base.models.bean.ad;

import com.dorvinia.lizhifm.common.base.models.bean.Photo;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

public class WeMediaAd {


    public final static int TYPE_RADIO = 1;
    public final static int TYPE_VOICE = 3;

    public final static int TYPE_SEARCH = 100;

    public long id;
    public Photo image;
    public String action;
    public int startTime;
    public int endTime;
    public int type;
    public int timeStamp;
    public String mSearchKeyWord;

    public long refId;

    /**
     * Copies only id, image, action, startTime and endTime, and only when present, wrapping the
     * image in a new Photo. type, timeStamp, mSearchKeyWord and refId keep whatever values they
     * had.
     */
    public void copyWithPtlbuf(LZModelsPtlbuf.weMediaAd ptlbuf) {
        if (ptlbuf.hasId()) {
            this.id = ptlbuf.getId();
        }
        if (ptlbuf.hasImage()) {
            this.image = new Photo(ptlbuf.getImage());
        }
        if (ptlbuf.hasAction()) {
            this.action = ptlbuf.getAction();
        }
        if (ptlbuf.hasStartTime()) {
            this.startTime = ptlbuf.getStartTime();
        }
        if (ptlbuf.hasEndTime()) {
            this.endTime = ptlbuf.getEndTime();
        }
    }
}
