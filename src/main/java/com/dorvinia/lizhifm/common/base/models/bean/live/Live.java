/*
 * Holds one live broadcast and keeps it up to date from the server's protobuf message, copying
 * field by field. It also crosses Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must write and read the same fields in the same order, or every later field is read
 * from the wrong position.
 */
package com.dorvinia.lizhifm.common.base.models.bean.live;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/**
 * A live broadcast: id, name, intro text, the jockey's user id, share address, start and end time
 * (ms), cover and whether listeners pay for it.
 */
public class Live implements Parcelable {

    public long id;
    public String name;
    public String text;
    public long jockey;
    public String shareUrl;
    public long startTime;
    public long endTime;
    public String image;
    public boolean payLive;

    public Live() {
    }

    /**
     * Copies the fields the message carries; absent ones keep their current values.
     */
    public void copyWithProtoBufLive(LZModelsPtlbuf.live live) {
        // A null message leaves the object unchanged rather than resetting it.
        if (live == null) {
            return;
        }
        // Each field is copied only when the message has it set. A partial message, say one
        // carrying only endTime, updates that field and keeps the earlier id, name and cover, so
        // successive messages merge.
        if (live.hasId()) {
            id = live.getId();
        }
        if (live.hasName()) {
            name = live.getName();
        }
        if (live.hasText()) {
            text = live.getText();
        }
        if (live.hasJockey()) {
            jockey = live.getJockey();
        }
        if (live.hasShareUrl()) {
            shareUrl = live.getShareUrl();
        }
        if (live.hasStartTime()) {
            startTime = live.getStartTime();
        }
        if (live.hasEndTime()) {
            endTime = live.getEndTime();
        }
        if (live.hasImage()) {
            image = live.getImage();
        }
        if (live.hasPayLive()) {
            payLive = live.getPayLive();
        }
    }

    public boolean isPayLive() {
        return payLive;
    }

    public String getCover() {
        return image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(text);
        dest.writeLong(jockey);
        dest.writeString(shareUrl);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeString(image);
        // payLive goes into the parcel as the byte 1 or 0, and the constructor reads any nonzero
        // byte back as true.
        dest.writeByte((byte) (payLive ? 1 : 0));
    }

    /**
     * Reads in exactly the order writeToParcel writes. A field added to one side needs the same
     * position on the other side.
     */
    protected Live(Parcel in) {
        id = in.readLong();
        name = in.readString();
        text = in.readString();
        jockey = in.readLong();
        shareUrl = in.readString();
        startTime = in.readLong();
        endTime = in.readLong();
        image = in.readString();
        payLive = in.readByte() != 0;
    }

    public static final Creator<Live> CREATOR = new Creator<Live>() {
        @Override
        public Live createFromParcel(Parcel source) {
            return new Live(source);
        }

        @Override
        public Live[] newArray(int size) {
            return new Live[size];
        }
    };
}
