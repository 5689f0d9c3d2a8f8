/*
 * Supplies share data for one image. getShareData builds a map for the given share type, marks it
 * as an image share and returns a copy. Title, message and edit view are all null.
 */
package com.dorvinia.lizhifm.livebusiness.common.base.share;

import android.view.View;

import com.dorvinia.lizhifm.common.base.utils.ImageUtils;
import com.dorvinia.lizhifm.share.ShareViewAndDataProvider;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.wxapi.WXEntryActivity;

import java.util.HashMap;

/**
 * <p>ImageShareDataProvider</p>
 * 分享图片时的数据提供类
 */

public class ImageShareDataProvider extends ShareViewAndDataProvider {

    private String imageData;

    private HashMap<String, String> shareData;
    public ImageShareDataProvider(String imageData) {
        this.imageData = imageData;
        shareData = new HashMap<>();
    }

    @Override
    public String getShareTitle() {
        return null;
    }

    @Override
    public String getShareMsg() {
        return null;
    }

    /**
     * 获取分享数据
     */
    @Override
    public HashMap<String, String> getShareData(int mShareType) {
        // For types 22 and 23, the image is compressed with 368640 as the size limit and stored in
        // the static WXEntryActivity.sBigBitmapByteArr.
        switch (mShareType){
            case 22:
            case 23:
                //压缩图片到限定大小
                WXEntryActivity.sBigBitmapByteArr = ImageUtils.compressToByteArray(imageData, 368640);
                LogUtils.error("ShareLikeMomentViewAndDataProvider============subscribe" + WXEntryActivity.sBigBitmapByteArr.length);
                break;
        }
        switch (mShareType) {
            case 1:
            case 24:
            case 6:
                // The raw data goes into the stored map, which persists across calls, so a later
                // call for another type still carries this entry.
                shareData.put("imageRawData",imageData);
                break;
        }
        shareData.put("SHARE_TYPE", "image");
        // Returning a copy keeps callers from changing the stored map.
        return new HashMap<>(shareData);
    }

    @Override
    public View getEditShareView() {
        return null;
    }

    @Override
    public void destroy() {

    }
}
