package com.dorvinia.lizhifm.pay.order.modle;

import com.dorvinia.lizhifm.protocol.LZPayPtlbuf;

/**
 * One product of a buy and how many of it. Written to and read from JSON by Gson, so the field
 * names are the JSON keys.
 */
public class ProductIdCount {
    public long productId;
    public int count;

    public ProductIdCount(long productId, int count) {
        this.productId = productId;
        this.count = count;
    }

    public LZPayPtlbuf.productIdCount toProtoBuf() {
        return LZPayPtlbuf.productIdCount.newBuilder().setProductId(productId).setCount(count).build();
    }
}
