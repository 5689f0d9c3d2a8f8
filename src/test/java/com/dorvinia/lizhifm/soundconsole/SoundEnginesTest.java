package com.dorvinia.lizhifm.soundconsole;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorvinia.lizhifm.record.audiomix.DataBuffer;
import com.dorvinia.lizhifm.record.audiomixerclient.AudioController;
import com.dorvinia.lizhifm.record.audiomixerclient.modules.RecordEngine;
import com.dorvinia.lizhifm.record.audiomixerclient.modules.SoundConsoleFilter;
import com.dorvinia.lizhifm.record.recordutilities.JNIFFmpegDecoder;
import com.dorvinia.lizhifm.socialbusiness.common.managers.RongYunManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * J85: the voice-effect and decoder engines sit on native libraries that are not in this tree.
 * The sound console's class load asserts on the failed load; the decoder's first native call
 * fails; a filter whose console was never made leaves the audio as it is. The mixer is plain
 * Java: a block from the microphone reaches the recording's data buffer.
 */
@RunWith(RobolectricTestRunner.class)
public class SoundEnginesTest {

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(RongYunManager.getInstance());
    }

    @Test
    public void enginesEndAtTheMissingNativeLibraries() {
        try {
            new JNISoundConsole();
            fail("the sound console needs apm-rtmpdump");
        } catch (AssertionError expected) {
            // NativeLibLoader's assertion, thrown from the class's static load.
            assertTrue(expected.getMessage().contains("Load:[apm-rtmpdump] failed"));
        }
        try {
            new JNIFFmpegDecoder().initdecoder("/sdcard/a.mp3", 0, JNIFFmpegDecoder.AudioType.MP3);
            fail("the decoder is native");
        } catch (UnsatisfiedLinkError expected) {
            // Nothing loaded the decoder library.
        }

        short[] pcm = {1, -2, 3, -4};
        SoundConsoleFilter filter = new SoundConsoleFilter();
        filter.renderFilterData(pcm.length, pcm);
        filter.release();
        assertArrayEquals(new short[]{1, -2, 3, -4}, pcm);
    }

    @Test
    public void recordEngineMixesAMicrophoneBlockIntoTheDataBuffer() {
        DataBuffer recorded = new DataBuffer(16);
        RecordEngine engine = new RecordEngine(new AudioController(), recorded);
        engine.setupWithAudioController(1);
        engine.receiveData(2, new short[]{100, -100, 200, -200}, 1);

        short[] out = new short[16];
        assertEquals(4, recorded.read(out));
        assertArrayEquals(new short[]{100, -100, 200, -200}, Arrays.copyOf(out, 4));
    }
}
