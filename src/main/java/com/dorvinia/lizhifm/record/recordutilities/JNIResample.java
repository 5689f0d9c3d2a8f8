/*
 * Holds one native sample-rate converter handle: create it with resampleInit, convert with
 * doResample, and free it with resampleDestroy.
 */
package com.dorvinia.lizhifm.record.recordutilities;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class JNIResample {

	private long handle;

	public void resampleInit(double oldsampleRate, double newSampleRate,
			int channels, int bufferSize) {
		handle = srcInit(oldsampleRate, newSampleRate, channels, bufferSize);
		// A failed init is only logged; the zero handle is still passed to later calls.
		if (handle == 0) {
			LogUtils.debug("resampleresample init not success");
		}
	}

	/**
	 * Returns the native result; in JNIFFmpegDecoder this is compared with the output count
	 * requested through writen.
	 */
	public int doResample(short[] inbuff, short[] outbuff, int nread, int writen) {
		return doSRC(handle, inbuff, outbuff, nread, writen);
	}

	public void resampleDestroy() {
		srcDelete(handle);
	}

	private native long srcInit(double oldsampleRate, double newSampleRate,
			int channels, int bufferSize);

	private native int doSRC(long handle, short[] inbuff, short[] outbuff, int nread, int writen);

	private native void srcDelete(long handle);
}
