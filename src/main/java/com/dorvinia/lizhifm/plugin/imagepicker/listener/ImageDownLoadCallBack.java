package com.dorvinia.lizhifm.plugin.imagepicker.listener;

import android.graphics.Bitmap;

import java.io.File;

/**
 * Result of one image download by the picker's ImageLoader; called on the download thread.
 */
public interface ImageDownLoadCallBack {

    void onDownLoadStart();

    void onDownLoadSuccess(File file);

    void onDownLoadSuccess(Bitmap bitmap);

    void onDownLoadFailed();
}
