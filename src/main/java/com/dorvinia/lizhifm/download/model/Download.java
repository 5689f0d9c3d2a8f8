/*
 * Holds the fields of one program download and carries them across an Android Parcel.
 * writeToParcel writes the fields in a fixed order. The Parcel constructor, reached through
 * CREATOR, reads them back in that same order. A Parcel stores no field names, so adding, removing
 * or reordering a field in one of the two places but not the other shifts every later value.
 */
package com.dorvinia.lizhifm.download.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One program download, a row of the downloads table (DownloadStorage). It is Parcelable because
 * the download service hands it to the app through its callback.
 */
public class Download implements Parcelable {

    public long id;
    public long programId;
    public long radioId;
    public String name;
    public long jockey;
    public long userId;
    public int duration;
    public long createTime;
    public String file;
    public String format;
    public int sampleRate;
    public int bitRate;
    public int stereo;
    public long size;
    public long currentSize;
    public String fakeDownloadUrl;
    public String realDownloadUrl;
    public long lastModifyTime;
    public int downloadStatus;
    public String downloadPath;
    public boolean isMarkedPlayed;
    public String shareUrl;
    public String imageUrl;
    public int fromType;
    public String materialId;

    public Download() {
    }

    /**
     * Each read must match the type written at the same position in writeToParcel. Reading a
     * String where a long was written, for example, misreads that field and every one after it.
     */
    protected Download(Parcel in) {
        id = in.readLong();
        programId = in.readLong();
        radioId = in.readLong();
        name = in.readString();
        jockey = in.readLong();
        userId = in.readLong();
        duration = in.readInt();
        createTime = in.readLong();
        file = in.readString();
        format = in.readString();
        sampleRate = in.readInt();
        bitRate = in.readInt();
        stereo = in.readInt();
        size = in.readLong();
        currentSize = in.readLong();
        fakeDownloadUrl = in.readString();
        realDownloadUrl = in.readString();
        lastModifyTime = in.readLong();
        downloadStatus = in.readInt();
        downloadPath = in.readString();
        // The boolean travels as an int: writeToParcel writes 1 for true and 0 for false, and any
        // non-zero value reads back as true.
        isMarkedPlayed = in.readInt() != 0;
        shareUrl = in.readString();
        imageUrl = in.readString();
        fromType = in.readInt();
        materialId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(programId);
        dest.writeLong(radioId);
        dest.writeString(name);
        dest.writeLong(jockey);
        dest.writeLong(userId);
        dest.writeInt(duration);
        dest.writeLong(createTime);
        dest.writeString(file);
        dest.writeString(format);
        dest.writeInt(sampleRate);
        dest.writeInt(bitRate);
        dest.writeInt(stereo);
        dest.writeLong(size);
        dest.writeLong(currentSize);
        dest.writeString(fakeDownloadUrl);
        dest.writeString(realDownloadUrl);
        dest.writeLong(lastModifyTime);
        dest.writeInt(downloadStatus);
        dest.writeString(downloadPath);
        dest.writeInt(isMarkedPlayed ? 1 : 0);
        dest.writeString(shareUrl);
        dest.writeString(imageUrl);
        dest.writeInt(fromType);
        dest.writeString(materialId);
    }

    @Override
    public int describeContents() {
        // No field is a file descriptor (all are primitives or strings), so no content flags are
        // reported.
        return 0;
    }

    /**
     * Android finds this static field by name to rebuild instances. createFromParcel hands the
     * Parcel to the reading constructor, and newArray only allocates an array of null slots of the
     * requested size.
     */
    public static final Creator<Download> CREATOR = new Creator<Download>() {
        @Override
        public Download createFromParcel(Parcel in) {
            return new Download(in);
        }

        @Override
        public Download[] newArray(int size) {
            return new Download[size];
        }
    };

    @Override
    public String toString() {
        // Shows only some fields, with progress as currentSize/size, so currentSize 512 and size
        // 2048 print as size=512/2048.
        return "Download{id=" + id + ", programId=" + programId + ", name=" + name + ", status=" + downloadStatus
                + ", size=" + currentSize + "/" + size + ", path=" + downloadPath + "}";
    }
}
