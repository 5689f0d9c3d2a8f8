package com.dorvinia.lizhifm.plugin.imagepicker.model.functionmodel.preview;

import android.content.Context;
import android.media.MediaScannerConnection;

import com.dorvinia.lizhifm.plugin.imagepicker.ImagePicker;
import com.dorvinia.lizhifm.plugin.imagepicker.model.datamodel.MediaItemState;

import java.io.File;

/**
 * What the preview screen asks of its mode: show a page, close, toggle the bars, save the current
 * picture, load a page's original, release.
 */
public abstract class BasePreviewModel {

    public abstract void showPage(int position);

    public abstract void release();

    public void close() {
    }

    public void toggleBars() {
    }

    public void saveCurrent(MediaItemState item) {
    }

    public void loadOriginal(int position) {
    }

    /**
     * Lets the device's media store know a saved picture, so it shows in the album.
     */
    protected void onImageSaved(File file) {
        Context context = ImagePicker.getInstance().getContext();
        if (context != null && file != null) {
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        }
    }
}
