/*
 * Holds one stream URL, filled from a protocol stream message and passed between Android
 * components as a Parcelable.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/**
 * A live stream's address (a room's push or play stream).
 */
public class Stream implements Parcelable {

    public String url;

    public Stream() {
    }

    /**
     * Copies the URL only when the message carries one, so a message without it leaves any earlier
     * value in place.
     */
    public void copyWithProtoBufStream(LZModelsPtlbuf.stream stream) {
        if (stream.hasUrl()) {
            url = stream.getUrl();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }

    /**
     * Must read fields in the same order writeToParcel writes them; any new field goes into both
     * at the same position.
     */
    protected Stream(Parcel in) {
        url = in.readString();
    }

    public static final Creator<Stream> CREATOR = new Creator<Stream>() {
        @Override
        public Stream createFromParcel(Parcel source) {
            return new Stream(source);
        }

        @Override
        public Stream[] newArray(int size) {
            return new Stream[size];
        }
    };
}
