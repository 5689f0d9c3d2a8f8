/*
 * Callback contract for a preview screen: reports the selected index and three button presses.
 */
package com.dorvinia.lizhifm.plugin.imagepicker.listener;

/**
 * 选择器回调
 */

public interface ImagePickerPreviewStateListener {
    void onImageSelected(int index);

    void onSaveImageButtonClick();

    void onLookOriginButtonClick();

    void onCancelDownloadOriginButtonClick();
}
