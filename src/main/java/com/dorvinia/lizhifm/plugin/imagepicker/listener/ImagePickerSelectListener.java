/*
 * Callback that receives the list of media when a selection is finished.
 */
package com.dorvinia.lizhifm.plugin.imagepicker.listener;

import com.dorvinia.lizhifm.plugin.imagepicker.model.datamodel.BaseMedia;

import java.util.List;

/**
 * 选择完图片剪新
 */

public interface ImagePickerSelectListener {
    void onImageSelected(List<BaseMedia> list);
}
