/*
 * Turns a pay-live price proto into a Parcelable bean so it can be passed between Android
 * components. writeToParcel and the Parcel constructor must keep the same order, price then
 * duration, because the parcel holds just two unnamed ints.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/**
 * Price of a pay live: the price per listen and how long a purchase lasts. Both stay 0 when the
 * proto lacks them.
 */
public class LivePrice implements Parcelable {

    public int price;
    public int duration;

    public LivePrice() {
    }

    public static LivePrice fromProto(LZModelsPtlbuf.livePrice livePrice) {
        LivePrice bean = new LivePrice();
        // A null proto gives a bean with both fields 0 instead of failing.
        if (livePrice != null) {
            if (livePrice.hasPrice()) {
                bean.price = livePrice.getPrice();
            }
            if (livePrice.hasDuration()) {
                bean.duration = livePrice.getDuration();
            }
        }
        return bean;
    }

    @Override
    public int describeContents() {
        // 0 because the bean holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the reads in LivePrice(Parcel): a swap would read a price of 30 as the
        // duration.
        dest.writeInt(this.price);
        dest.writeInt(this.duration);
    }

    protected LivePrice(Parcel in) {
        this.price = in.readInt();
        this.duration = in.readInt();
    }

    /**
     * Android finds CREATOR by name to rebuild a LivePrice from a parcel; newArray only allocates
     * an empty array.
     */
    public static final Creator<LivePrice> CREATOR = new Creator<LivePrice>() {
        @Override
        public LivePrice createFromParcel(Parcel source) {
            return new LivePrice(source);
        }

        @Override
        public LivePrice[] newArray(int size) {
            return new LivePrice[size];
        }
    };
}
