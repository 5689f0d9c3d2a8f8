package com.dorvinia.lizhifm.common.network.request;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZPayPtlbuf;

/**
 * Payload of the products op: the type of product, the last id of the page before, a tag.
 */
public class ProductsRequest extends BaseRequest {
    public int productType;
    public long lastId;
    public String tag;

    @Override
    public byte[] getPayload() {
        LZPayPtlbuf.RequestProducts.Builder builder = LZPayPtlbuf.RequestProducts.newBuilder()
                .setHead(buildHead()).setProductType(productType).setLastId(lastId);
        if (tag != null) {
            builder.setTag(tag);
        }
        return builder.build().toByteArray();
    }
}
