/*
 * Holds one of the user's lives, built either from a protobuf message or from a Parcel, and
 * answers price questions about it. The proto constructor copies the live, push stream and price
 * only when the message has them. discountPrice is filled only from a Parcel or by direct
 * assignment. Every price getter returns 0 unless the live is a paid live, so callers need no null
 * checks. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorvinia.lizhifm.common.base.models.bean.Stream;
import com.dorvinia.lizhifm.common.base.models.bean.live.Live;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LivePrice;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

public class MyLive implements Parcelable {

    public Live live;
    public Stream stream;
    public LivePrice livePrice;
    /** The discounted price (cents) the anchor set when publishing; 0 for none. */
    public int discountPrice;

    /**
     * A part absent from the message leaves its field null. discountPrice is not taken from the
     * message and stays 0 here.
     */
    public MyLive(LZModelsPtlbuf.myLive myLive) {
        if (myLive.hasLive()) {
            live = new Live();
            live.copyWithProtoBufLive(myLive.getLive());
        }
        if (myLive.hasPushStream()) {
            stream = new Stream();
            stream.copyWithProtoBufStream(myLive.getPushStream());
        }
        if (myLive.hasLivePrice()) {
            livePrice = LivePrice.fromProto(myLive.getLivePrice());
        }
    }

    public MyLive() {

    }

    /**
     * A null live counts as not paid, so every getter below is false or 0 for an empty MyLive.
     */
    public boolean isPayLive() {
        return live != null && live.isPayLive();
    }

    public boolean hasDuration() {
        return isPayLive() && livePrice != null && livePrice.duration > 0;
    }

    /**
     * Example: a paid live whose livePrice.price is 300 gives 300. The same price on a free live,
     * or a paid live with no livePrice, gives 0.
     */
    public int getPrice() {
        return isPayLive() && livePrice != null ? livePrice.price : 0;
    }

    public int getDuration() {
        return isPayLive() && livePrice != null ? livePrice.duration : 0;
    }

    public boolean hasDiscount() {
        return isPayLive() && discountPrice > 0;
    }

    /**
     * Example: discountPrice 500 on a paid live returns 500. On a free live it returns 0 although
     * the field still holds 500.
     */
    public int getDiscountPrice() {
        return hasDiscount() ? discountPrice : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order here must match the read order in MyLive(Parcel). Otherwise every field
        // after a mismatch is read from the wrong bytes.
        dest.writeParcelable(this.live, flags);
        dest.writeParcelable(this.stream, flags);
        dest.writeParcelable(this.livePrice, flags);
        dest.writeInt(this.discountPrice);
    }

    /**
     * Reads the four values in the same order they were written. A null Parcelable written above
     * reads back as null.
     */
    protected MyLive(Parcel in) {
        this.live = in.readParcelable(Live.class.getClassLoader());
        this.stream = in.readParcelable(Stream.class.getClassLoader());
        this.livePrice = in.readParcelable(LivePrice.class.getClassLoader());
        this.discountPrice = in.readInt();
    }

    /**
     * Parcelable requires this CREATOR field to rebuild MyLive objects from a Parcel.
     */
    public static final Creator<MyLive> CREATOR = new Creator<MyLive>() {
        @Override
        public MyLive createFromParcel(Parcel source) {
            return new MyLive(source);
        }

        @Override
        public MyLive[] newArray(int size) {
            return new MyLive[size];
        }
    };
}
