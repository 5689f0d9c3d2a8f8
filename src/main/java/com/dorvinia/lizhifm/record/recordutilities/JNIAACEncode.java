/*
 * Native bindings to an AAC encoder. init returns a handle that encode, flush and destroy all
 * take, used in the numbered order: encode for each frame, flush for the remaining data, and
 * destroy last.
 */
package com.dorvinia.lizhifm.record.recordutilities;

public class JNIAACEncode {
    // 0.初始化
    public native long init(int iInSampleRate, int iInChannelCount, int iBitRate, int[] pChannels);

    // 1.编码
    public native byte[] encode(long pHandle, short[] aiFrameData, int nFrameSize);

    // 2.获得编码缓存
    public native byte[] flush(long pHandle);

    // 3.删除所有相关资源
    public native void destroy(long pHandle);
}
