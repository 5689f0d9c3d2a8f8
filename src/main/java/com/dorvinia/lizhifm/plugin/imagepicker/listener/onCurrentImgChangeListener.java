/*
 * Callback reporting the index of the image now shown in the preview.
 */
package com.dorvinia.lizhifm.plugin.imagepicker.listener;

/**
 * 当前的预览是第几个
 */
public interface onCurrentImgChangeListener {

    void onCurrentImg(int index);
}
