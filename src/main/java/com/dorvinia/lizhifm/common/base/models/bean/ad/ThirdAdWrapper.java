/*
 * Converts a protobuf third-party ad wrapper into a list item by copying its eight fields one to
 * one.
 */
package com.dorvinia.lizhifm.common.base.models.bean.ad;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import me.drakeet.multitype.Item;

/**
 * 广告封装类
 */
public class ThirdAdWrapper implements Item {

    public long adId;//广告id
    public String requestData;//请求参数
    public int type;//封面类型
    public String imageUrl;//封面图片
    public String action;//点击事件url
    public String title;//title
    public String info;//内容
    public String badgeText;//角标

    /**
     * Returns null for a null message. Fields are copied without presence checks, so absent ones
     * take protobuf defaults such as 0 or an empty string rather than null.
     */
    public static ThirdAdWrapper from(LZModelsPtlbuf.thirdAdWrapper pbWrapper) {
        ThirdAdWrapper thirdAdWrapper = null;
        if (pbWrapper != null) {
            thirdAdWrapper = new ThirdAdWrapper();
            thirdAdWrapper.adId = pbWrapper.getAdId();
            thirdAdWrapper.requestData = pbWrapper.getRequestData();
            thirdAdWrapper.type = pbWrapper.getType();
            thirdAdWrapper.imageUrl = pbWrapper.getImageUrl();
            thirdAdWrapper.action = pbWrapper.getAction();
            thirdAdWrapper.title = pbWrapper.getTitle();
            thirdAdWrapper.info = pbWrapper.getInfo();
            thirdAdWrapper.badgeText = pbWrapper.getBadgeText();
        }
        return thirdAdWrapper;
    }

}
