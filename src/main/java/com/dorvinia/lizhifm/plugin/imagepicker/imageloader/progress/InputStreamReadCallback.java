package com.dorvinia.lizhifm.plugin.imagepicker.imageloader.progress;

/**
 * Progress of a download: bytes read so far of total (total is never 0 when called).
 */
public interface InputStreamReadCallback {

    void onRead(int bytesRead, long total);
}
