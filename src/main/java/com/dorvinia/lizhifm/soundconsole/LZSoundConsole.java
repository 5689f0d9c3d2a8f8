/*
 * Applies a voice effect to PCM buffers by handing them to one of two engines: a pitch shifter for
 * Minion, or a reverb engine for every other type. setType records the type and configures the
 * engine that matches it, and process picks the engine from that stored type. release frees both
 * native handles and drops the engine references, so later calls do nothing. The nested enum lists
 * the effect types and travels through a Parcel as its integer value.
 */
package com.dorvinia.lizhifm.soundconsole;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorvinia.lizhifm.liveutilities.JNIReverbEngine;
import com.dorvinia.lizhifm.liveutilities.JNIRubberband;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class LZSoundConsole {

    private JNIRubberband rubberband;
    private long rubberbandHandle;
    private JNIReverbEngine reverbEngine;
    private long reverbHandle;

    /**
     * Null until setType is called. process treats null like any type other than Minion and sends
     * the buffer to the reverb engine.
     */
    private LZSoundConsoleType type;

    /**
     * Only Default, KTV, Concert and Minion configure an engine. Any other type is just recorded,
     * and its buffers still go to the reverb engine with whatever scene it already had.
     */
    public void setType(LZSoundConsoleType type) {
        LogUtils.error("LZSoundConsole setLZSoundConsoleType type = " + type.ordinal());
        this.type = type;
        if (type == LZSoundConsoleType.Default) {
            // Default is mapped onto the reverb scene id of Sweet, which is 4.
            if (reverbEngine != null) reverbEngine.setScense(reverbHandle, LZSoundConsoleType.Sweet.ordinal(), null);
        } else if (type == LZSoundConsoleType.KTV || type == LZSoundConsoleType.Concert) {
            // KTV and Concert pass their own ordinals, 1 and 2, as the reverb scene id.
            if (reverbEngine != null) reverbEngine.setScense(reverbHandle, type.ordinal(), null);
        } else if (type == LZSoundConsoleType.Minion) {
            // Switching to Minion sets the pitch parameter to 6.0; the reverb scene is left as it
            // was.
            if (rubberband != null) rubberband.setPitch(rubberbandHandle, 6.f);
        }
    }

    /**
     * No separate output array is passed, so whatever the engine produces has to come back through
     * buf.
     */
    public void process(short[] buf, int len) {
        if (type == LZSoundConsoleType.Minion) {
            if (rubberband != null) rubberband.proc(rubberbandHandle, buf, len);
        } else {
            if (reverbEngine != null) reverbEngine.process(reverbHandle, buf, len);
        }
    }

    public void release() {
        LogUtils.error("LZSoundConsole release !");
        // Each engine is set to null after its handle is released. Every call checks for null, so
        // a second release, or a process call after release, does nothing.
        if (reverbEngine != null) {
            reverbEngine.release(reverbHandle);
            reverbEngine = null;
        }
        if (rubberband != null) {
            rubberband.release(rubberbandHandle);
            rubberband = null;
        }
    }

    public enum LZSoundConsoleType implements Parcelable {
        Default(0),
        KTV(1),
        Concert(2),
        Minion(3),
        Sweet(4),
        man(5),
        women(6),
        sheep(7),
        horse(8),
        stream(9),
        cow(10),
        cello(11),
        flute1(12),
        gorilla(13),
        harmonic(14),
        horse_low_grunt(15),
        werewolf(16),
        robot(17),
        piano(18),
        pig(19),
        scrape(20),
        string(21),
        string1(22),
        pinknoise(23),
        crow(24),
        creaking(25),
        flowing_sand(26),
        other(27),
        fatboy(28),
        luoli(29),
        ganmao(30);

        /**
         * Equals the ordinal for every constant, which readType depends on.
         */
        private int mValue;

        private LZSoundConsoleType(int value) {
            mValue = value;
        }

        public static final Parcelable.Creator<LZSoundConsoleType> CREATOR = new Parcelable.Creator<LZSoundConsoleType>() {

            @Override
            public LZSoundConsoleType createFromParcel(Parcel in) {
                return readType(in);
            }

            @Override
            public LZSoundConsoleType[] newArray(int size) {
                return createTypeArray(size);
            }

            public LZSoundConsoleType readType(Parcel in) {
                // Uses the int read as an index into values(). This works because writeToParcel
                // writes mValue and mValue equals the ordinal: Minion writes 3, and values()[3] is
                // Minion. An int outside 0 to 30 throws ArrayIndexOutOfBoundsException.
                LZSoundConsoleType type = LZSoundConsoleType.values()[in.readInt()];
                return type;
            }

            public LZSoundConsoleType[] createTypeArray(int size) {
                return new LZSoundConsoleType[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(mValue);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
