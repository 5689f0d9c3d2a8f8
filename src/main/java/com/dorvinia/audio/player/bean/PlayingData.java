package com.dorvinia.audio.player.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the player is playing, as the app hands it to the player service: the program and radio
 * names shown on the lock screen and notification, the cover, and how to play it.
 */
public class PlayingData implements Parcelable {
    public long programId;
    public String programName;
    public String radioName;
    public String band;
    public String coverPath;
    /** Duration in milliseconds. */
    public long duration;
    /** Position in milliseconds where playback resumes. */
    public int position;
    public int playType;
    public int playFlag;
    /** When false, headset and lock screen buttons are not registered. */
    public boolean mediaButtonEnabled = true;

    public PlayingData() {
    }

    protected PlayingData(Parcel in) {
        programId = in.readLong();
        programName = in.readString();
        radioName = in.readString();
        band = in.readString();
        coverPath = in.readString();
        duration = in.readLong();
        position = in.readInt();
        playType = in.readInt();
        playFlag = in.readInt();
        mediaButtonEnabled = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(programId);
        dest.writeString(programName);
        dest.writeString(radioName);
        dest.writeString(band);
        dest.writeString(coverPath);
        dest.writeLong(duration);
        dest.writeInt(position);
        dest.writeInt(playType);
        dest.writeInt(playFlag);
        dest.writeInt(mediaButtonEnabled ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PlayingData> CREATOR = new Creator<PlayingData>() {
        @Override
        public PlayingData createFromParcel(Parcel in) {
            return new PlayingData(in);
        }

        @Override
        public PlayingData[] newArray(int size) {
            return new PlayingData[size];
        }
    };
}
