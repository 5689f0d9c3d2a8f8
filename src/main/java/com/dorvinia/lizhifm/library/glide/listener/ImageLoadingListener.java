package com.dorvinia.lizhifm.library.glide.listener;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Told how a load ended: the image, or the failure. view is the view loaded into, or null.
 */
public interface ImageLoadingListener {

    void onException(String url, View view, Exception e);

    void onResourceReady(String url, View view, Bitmap resource);
}
