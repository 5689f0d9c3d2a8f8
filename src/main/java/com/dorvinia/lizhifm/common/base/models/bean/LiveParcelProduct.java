package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.io.Serializable;

import me.drakeet.multitype.Item;

/**
 * Backpack item for the gift panel. itemView is transient and isSelected is UI-only state.
 */
public class LiveParcelProduct implements Serializable, Item {
    /**
     * 物品ID
     */
    public long itemId;
    /**
     * 红点
     */
    public boolean red;
    /**
     * 名字
     */
    public String name;
    /**
     * coverPic
     */
    public String cover;
    /**
     * 物品个数
     */
    public int count;
    /**
     * 是否可用
     */
    public boolean enable;
    /**
     * 剩余过期时间（秒）
     */
    public long expireTime;
    /**
     * 是否被选中
     */
    public boolean isSelected = false;

    // multitype用
    public transient Object itemView;

    public LiveParcelProduct() {
    }


    @Override
    public String toString() {
        return "LiveParcelProduct{" +
                "itemId=" + itemId +
                ", name='" + name + '\'' +
                ", cover='" + cover + '\'' +
                ", count=" + count +
                ", enable=" + enable +
                ", expireTime=" + expireTime +
                '}';
    }

    /**
     * Returns null for a null item.
     */
    public static LiveParcelProduct from(LZModelsPtlbuf.liveParcelItem liveParcelItem) {
        if (liveParcelItem == null) {
            return null;
        }
        LiveParcelProduct liveParcelProduct = new LiveParcelProduct();
        liveParcelProduct.itemId = liveParcelItem.getItemId();
        liveParcelProduct.name = liveParcelItem.getName();
        liveParcelProduct.cover = liveParcelItem.getCover();
        liveParcelProduct.count = liveParcelItem.getCount();
        liveParcelProduct.enable = liveParcelItem.getEnable();
        // The server value is absolute epoch seconds and is turned into seconds remaining. For
        // example, a server value of now+600 gives 600. The result is negative if the time has
        // already passed. A value of 0 or less gives 0.
        if (liveParcelItem.getExpireTime() > 0) {
            liveParcelProduct.expireTime = liveParcelItem.getExpireTime() - System.currentTimeMillis() / 1000;
        } else {
            liveParcelProduct.expireTime = 0;
        }
        return liveParcelProduct;
    }
}
