/*
 * Plain data holder for one row of the "more" management list: sort rank, type, title, score,
 * price info and gift info. Nothing here computes anything.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.bean;

import com.dorvinia.lizhifm.livebusiness.common.models.bean.ItemPriceInfo;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.SvgaGiftInfo;

/**
 * 更多管理对应的item对象
 */
public class MyLiveControlMoreItemBean {

    /**
     * 管理项排序索引
     */
    public int rank;
    /**
     * 管理项类型
     */
    public int liveType;
    /**
     * 是否可用
     */
    public boolean valid;
    /**
     * 标题
     */
    public String title;

    public int score;

    public ItemPriceInfo priceInfo;

    public SvgaGiftInfo liveInfo;

    /**
     * Argument order differs from field order: score comes before title, and info is stored in
     * liveInfo. valid starts true for every item built this way.
     */
    public MyLiveControlMoreItemBean(int liveType, int rank, int score, String title, SvgaGiftInfo info, ItemPriceInfo
            priceInfo) {
        this.liveType = liveType;
        this.rank = rank;
        this.title = title;
        this.score = score;
        this.priceInfo = priceInfo;
        this.liveInfo = info;
        this.valid = true;
    }
}
