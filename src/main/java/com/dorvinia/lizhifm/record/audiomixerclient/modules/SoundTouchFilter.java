/*
 * Passes mono blocks in place through a JNIRubberband instance, using the stored native handle, as
 * a mono-to-mono filter. Rendering does nothing when there is no rubberband instance, and release
 * frees the handle and drops the instance.
 */
package com.dorvinia.lizhifm.record.audiomixerclient.modules;

import com.dorvinia.lizhifm.liveutilities.JNIRubberband;
import com.dorvinia.lizhifm.record.audiomixerclient.AudioController;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class SoundTouchFilter implements AudioController.FilterAction {
    private JNIRubberband rubberband;
    private long handle;

    @Override
    public void renderFilterData(int count, short[] sourceBuffer, short[] dstBuffer) {

    }

    @Override
    public void renderFilterData(int count, short[] sourceBuffer) {
        // 0.错误判断
        if (this.rubberband == null) return;

        // 1.处理
        this.rubberband.proc(handle, sourceBuffer, count);
    }

    @Override
    public AudioController.FilterIODataType getFilterIOdataType() {
        return AudioController.FilterIODataType.MONO2MONO;
    }

    // helper methods
    public void release() {
        LogUtils.info("SoundTouchFilter release !");
        if (rubberband != null) {
            // The instance is nulled after the handle is released, so a second release and later
            // renders do nothing.
            rubberband.release(handle);
            rubberband = null;
        }
    }
}
