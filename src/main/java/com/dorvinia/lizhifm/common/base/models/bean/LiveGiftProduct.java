/*
 * Represents one purchasable gift in a gift list; from() builds it from a protobuf product, and it
 * serves as a multitype list Item. Protocol values are copied into public fields as they are. The
 * UI state isSelected, isDefault and itemView is left for list code to set. The class is
 * Serializable, but itemView is transient and so is dropped when an instance is serialized.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import android.support.annotation.Nullable;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.io.Serializable;

import me.drakeet.multitype.Item;

public class LiveGiftProduct implements Serializable, Item {
    /**
     * 商品ID
     */
    public long productId;

    /**
     * 商品具象类型
     */
    public int type;

    /**
     * 数据
     */
    public String rawData;

    /**
     * 商品名字
     */
    public String name;

    /**
     * 支付价格
     */
    public int price;

    /**
     * 赠送数量
     */
    public int giftCount;

    /**
     * 对应的礼物的价格
     */
    public int value;

    /**
     * 商品图标
     */
    public String cover;

    /**
     * 商品标签
     */
    public String tag;

    /**
     * 魅力值
     */
    public int charmValue;

    /**
     * 是否可连续赠送同一礼物
     */
    public boolean multiple = false;

    /**
     * 是否为默认选中的礼物
     */
    public boolean isDefault = false;

    /**
     * 是否选中
     */
    public boolean isSelected = false;

    // 礼物分组类型
    public int mGroupSource;

    // multitype用
    public transient Object itemView;

    public long getProductId() {
        return productId;
    }

    public int getType() {
        return type;
    }

    public String getRawData() {
        return rawData;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public int getValue() {
        return value;
    }

    public String getCover() {
        return cover;
    }

    public String getTag() {
        return tag;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isMultiple() {
        return multiple;
    }

    /**
     * Leaves out charmValue and mGroupSource.
     */
    @Override
    public String toString() {
        return "LiveGiftProduct{" +
                "name='" + name + '\'' +
                "，multiple=" + multiple + ", " +
                "isDefault=" + isDefault + ", " +
                "isSelected=" + isSelected + ", " +
                "productId=" + productId +
                ", type=" + type +
                ", rawData='" + rawData + '\'' +
                ", price=" + price +
                ", giftCount=" + giftCount +
                ", value=" + value +
                ", cover='" + cover + '\'' +
                ", tag='" + tag + '\'' +
                '}';
    }

    /**
     * Returns null for null input. Unlike LiveGiftEffect.from there are no has*() checks, so
     * absent protobuf fields arrive as protobuf defaults: 0, false or an empty string. The
     * caller's groupSource is stored in mGroupSource, and isSelected keeps its initial false.
     */
    @Nullable
    public static LiveGiftProduct from(LZModelsPtlbuf.liveGiftProduct liveGiftProduct, int groupSource) {
        if (liveGiftProduct == null) {
            return null;
        }
        LiveGiftProduct bean = new LiveGiftProduct();
        bean.productId = liveGiftProduct.getProductId();
        bean.type = liveGiftProduct.getType();
        bean.rawData = liveGiftProduct.getRawData();
        bean.name = liveGiftProduct.getName();
        bean.price = liveGiftProduct.getPrice();
        bean.giftCount = liveGiftProduct.getGiftCount();
        bean.value = liveGiftProduct.getValue();
        bean.cover = liveGiftProduct.getCover();
        bean.tag = liveGiftProduct.getTag();
        bean.multiple = liveGiftProduct.getMultiple();
        // Always false here; any default flag must be set after from() returns.
        bean.isDefault = false;
        bean.charmValue = liveGiftProduct.getCharmValue();
        bean.mGroupSource = groupSource;
        return bean;
    }
}
