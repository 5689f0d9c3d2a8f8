/*
 * Opens a media file with a native decoder and returns its handle, or 0 after telling the listener
 * whether the open or the init stage failed. initdecoder also caches the sample rate, channel
 * count and stream flag, and creates a resampler that targets 44100. readFFSamples reads raw
 * samples for non-stream sources. For stream sources it resamples, widens mono to interleaved
 * stereo and pads short output. Because the cache and the resampler are instance state, each
 * instance serves one open handle, and decoderDestroy releases both.
 */
package com.dorvinia.lizhifm.record.recordutilities;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorvinia.lizhifm.record.audiomix.CpuInfo;
import com.dorvinia.lizhifm.record.audiomixerclient.AudioRecordListener;

public class JNIFFmpegDecoder {
    private JNIResample mJNIResample = null;
    private int sampleRate = 0;
    private int channels = 0;
    private boolean isStream = false;
    private AudioRecordListener mListener;

    public void setListener(AudioRecordListener listener) {
        mListener = listener;
    }
    private AudioType mAudioType;
    static int count = 0;

    /**
     * The parcel holds mValue, and createFromParcel uses it as an index into values(). This
     * matches only while each value equals its position (MP3 0, MP4 1, unknown 2).
     */
    public enum AudioType implements Parcelable {
        MP3(0), MP4(1), unknown(2);


        AudioType(int value) {
            mValue = value;
        }
        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeInt(mValue);
        }
        private int mValue;
        @Override
        public int describeContents() {
            return 0;
        }
        public static final Creator<AudioType> CREATOR = new Creator<AudioType>() {
            public AudioType createFromParcel(Parcel source) {
                int value = source.readInt();
                // A value outside 0..2 throws ArrayIndexOutOfBoundsException.
                return AudioType.values()[value];
            }

            public AudioType[] newArray(int size) {
                return new AudioType[size];
            }
        };

    }


    public long initdecoder(String strPath, int skipsize, AudioType type) {
        long result = 0;

        mAudioType = type;
        mAudioType = AudioType.MP4;

        long handle = 0;
        try {
            // A zero handle means the open failed; a false initFFDecode means the init failed.
            // Both return 0.
            handle = openFFDecode(strPath, strPath.length());

            if (handle == 0) {
                if (mListener != null) {
                    mListener.onOpenMediaError();
                }
                return result;
            }
            if (!initFFDecode(handle)) {
                if (mListener != null) {
                    mListener.onInitMediaError();
                }
                return result;
            }
            result = handle;
        } catch (Exception e) {
            e.printStackTrace();
            if (mListener != null) {
                if (handle == 0) {
                    mListener.onOpenMediaError();
                } else {
                    mListener.onInitMediaError();
                }
            }
            return 0;
        }

        // Cached for readFFSamples, which needs the rate, the channel count and the stream flag on
        // every call.
        sampleRate = getSampleRate(result);
        channels = getChannels(result);
        isStream = isStreamDecoder(result);
        // The frequency string has its "Mhz" suffix removed before parsing; for example, 4 cores
        // at 1800 give CMax 7200.
        int iCpu = Integer.parseInt(CpuInfo.getCpuFrequency().replace("Mhz", ""));
        int CMax = CpuInfo.getCpuCount() * iCpu;

        mJNIResample = new JNIResample();
        mJNIResample.resampleInit(sampleRate, 44100.0, 4096, CMax);

        return result;
    }



    public int getFFSampleRate(long handle) {
        if (handle == 0) return 0;
        return getSampleRate(handle);
    }

    public int getNumChannels(long handle) {
        if (handle == 0) return 0;
        return getChannels(handle);
    }

    public long getLength(long handle) {
        if (handle == 0) return 0;
        return getDuration(handle);
    }

    /**
     * Fills [startindex, endindex) with the sample at startindex - 1, so startindex must be at
     * least 1. For example, start 1000 and end 1024 give 24 copies of samples[999].
     */
    public short[] makeSameSamples(short[] samples, int startindex, int endindex) {
        for (int i = startindex; i < endindex; ++i) {
            samples[i] = samples[startindex - 1];
        }
        return samples;
    }



    public int readFFSamples(long handle, short[] fInBuffer, int nWriteSize) {
        if (handle == 0) {
            return 0;
        }
        int nWrittenSize = 0;

        // Non-stream sources are read straight into the caller's buffer, and the native count is
        // returned.
        if (!isStream) {
            nWrittenSize = readSamples(handle, fInBuffer, nWriteSize);
        } else {
            // The request is scaled to the source rate; for example, 4096 shorts at 22050 Hz gives
            // readSize 2048.
            int readSize = (int) (1.0 * sampleRate / 44100.0 * nWriteSize);
            if (channels == 1) {
                // nWriteSize counts interleaved stereo shorts, so mono reads and resamples half as
                // many samples, then writes each one to both the left and right positions.
                short shortsInBuffer[] = new short[readSize / 2];
                short shortOutBuffer[] = new short[nWriteSize / 2];
                int ret = readSamples(handle, shortsInBuffer, readSize / 2);
                // When nothing is read, nothing is written and 0 is returned.
                if (ret != 0) {
                    int ressampled = mJNIResample.doResample(shortsInBuffer, shortOutBuffer,
                            ret, nWriteSize / 2);
                    if (ressampled < nWriteSize / 2) {
                        shortOutBuffer = makeSameSamples(shortOutBuffer, ressampled,
                                nWriteSize / 2);
                    }
                    
                    for (int i = 0; i < nWriteSize/2; i++) {
                        fInBuffer[2*i] = shortOutBuffer[i];
                        fInBuffer[2*i+1] = shortOutBuffer[i];
                    }
                    nWrittenSize = nWriteSize;
                }
            } else {
                short fInTBuffer[] = new short[readSize];
                int ret = readSamples(handle, fInTBuffer, readSize);
                if (ret != 0) {
                    // Stereo is resampled straight into the caller's buffer.
                    int ressampled = mJNIResample.doResample(fInTBuffer, fInBuffer, ret, nWriteSize);
                    // A short resample is padded by repeating the last sample, so nWriteSize is
                    // reported.
                    if (ressampled < nWriteSize) {
                        fInBuffer = makeSameSamples(fInBuffer, ressampled, nWriteSize);
                    }
                    nWrittenSize = nWriteSize;
                }
            }
        }

        return nWrittenSize;

    }

    /**
     * The native position is clamped to the range [0, duration].
     */
    public long getPosition(long handle) {
        if (handle == 0) {
            return 0;
        }

        long pos = getCurrentPos(handle);
        long durtion = getLength(handle);

        if (pos < 0) {
            return 0;
        }

        if (pos > durtion) {
            return durtion;
        }

        return pos;
    }

    public long skipSamples(long handle, long pos) {
        if (handle == 0) {
            return 0;
        }
        // Converts an interleaved sample count to milliseconds. For example, 88200 shorts at 44100
        // Hz stereo gives 1000 ms.
        long newpos = (seekFFDecode(handle, (long) (1.0 * pos * 1000 / getFFSampleRate(handle) / getNumChannels(handle))));

        return newpos;
    }

    public long skipTime(long handle, long time) {
        // The time is passed unchanged to the seek, and unlike the other methods a zero handle is
        // not checked.
        long newpos = seekFFDecode(handle, time);

        return newpos;
    }

    public void decoderDestroy(long handle) {
        // The resampler is released only with a nonzero handle, so a zero handle leaves both
        // untouched.
        if (handle != 0) {
            releaseFFDecode(handle);

            if (mJNIResample != null) {
                mJNIResample.resampleDestroy();
                mJNIResample = null;
            }
        }
    }

    // JNI
    private native long openFFDecode(String pFilePath, int nPathLen);

    private native boolean initFFDecode(long handle);

    private native int getSampleRate(long handle);

    private native int getChannels(long handle);

    private native int readSamples(long handle, short[] pData, int nSamples);

    private native boolean isStreamDecoder(long handle);

    private native long getDuration(long handle);

    private native long getCurrentPos(long handle);

    private native long seekFFDecode(long handle, long milliSecond);

    private native void releaseFFDecode(long handle);

}
