/*
 * Completes a pending web file chooser request with the picker's result. An empty list, which the
 * code treats as a cancelled pick, answers null; otherwise each media path becomes a file Uri, in
 * list order.
 */
package com.dorvinia.lizhifm.page.json;

import android.net.Uri;

import com.dorvinia.lizhifm.plugin.imagepicker.listener.ImagePickerSelectListener;
import com.dorvinia.lizhifm.plugin.imagepicker.model.datamodel.BaseMedia;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;

import java.io.File;
import java.util.List;

class ImagePickerSelectCallback implements ImagePickerSelectListener {
    final FileChooserChromeClient chromeClient;

    ImagePickerSelectCallback(FileChooserChromeClient o) {
        chromeClient = o;
    }

    public void onImageSelected(List<BaseMedia> mediaList) {
        if (ListUtils.isEmpty(mediaList)) {//取消选择
            // In both branches the stored callback is cleared right after it is answered, so the
            // next chooser request starts from a fresh callback.
            chromeClient.activity.setLValueCallbackValue(null);
            chromeClient.activity.mLValueCallback = null;
        } else {
            Uri[] uris = new Uri[mediaList.size()];
            for (int i = 0; i < mediaList.size(); i++) {
                uris[i] = Uri.fromFile(new File(mediaList.get(i).getPath()));
            }
            chromeClient.activity.setLValueCallbackValue(uris);
            chromeClient.activity.mLValueCallback = null;
        }
    }
}
