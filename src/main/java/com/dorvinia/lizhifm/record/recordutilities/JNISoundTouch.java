/*
 * Native pitch-shift bindings. The "decoder" library loads when the class initializes. init
 * returns the handle that setPitch, setPitchSemiTones, process and release take, and release comes
 * last.
 */
package com.dorvinia.lizhifm.record.recordutilities;

import com.dorvinia.lizhifm.sdk.platformtools.NativeLibLoader;

public class JNISoundTouch {
    static {
        NativeLibLoader.loadLibrary("decoder");
    }

    // 0.初始化函数
    public native long init(int iChannel, int iSampleRate);

    // 1.设置传入句柄,调用处理函数处理数据
    public native int process(long pHandle, short[] pIn, int nSample);

    // 2.音调升高还是降低
    public native void setPitch(long pHandle, float fPitchSemiTones);

    // 3.音调升高还是降低 通过半音
    public native void setPitchSemiTones(long pHandle, int iSemiTones);

    // 4.释放函数
    public native void release(long pHandle);
}
