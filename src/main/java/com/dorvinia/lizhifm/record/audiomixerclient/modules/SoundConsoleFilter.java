/*
 * Runs stereo audio through an LZSoundConsole in place, as a stereo-to-stereo filter. A pending
 * console type is applied on the next two-argument render, just before that block is processed.
 * release frees the console and nulls it, so later renders do nothing.
 */
package com.dorvinia.lizhifm.record.audiomixerclient.modules;

import com.dorvinia.lizhifm.record.audiomixerclient.AudioController;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.soundconsole.LZSoundConsole;

public class SoundConsoleFilter implements AudioController.FilterAction {
    private LZSoundConsole soundConsole;
    private LZSoundConsole.LZSoundConsoleType consoleType;
    private boolean pendingTypeSet;


    @Override
    public void renderFilterData(int count, short[] sourceBuffer, short[] dstBuffer) {

    }

    @Override
    public void renderFilterData(int count, short[] sourceBuffer) {
        // 0.错误判断
        if (this.pendingTypeSet && this.soundConsole != null) {
            this.soundConsole.setType(consoleType);
            this.pendingTypeSet = false;
        }

        // 1.处理
        if (soundConsole != null) {
            // The whole array length is processed, not count.
            soundConsole.process(sourceBuffer, sourceBuffer.length);
        }
    }

    @Override
    public AudioController.FilterIODataType getFilterIOdataType() {
        return AudioController.FilterIODataType.STEREO2STEREO;
    }

    // helper methods
    public void release() {
        LogUtils.info("SoundConsoleFilter release !");
        // Nulling the console after release makes a second release, and any later render, a no-op.
        if (this.soundConsole != null) {
            this.soundConsole.release();
            this.soundConsole = null;
        }
    }
}
