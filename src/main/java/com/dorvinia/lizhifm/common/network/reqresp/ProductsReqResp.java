/*
 * Ties op 5762 to a ProductsRequest and a ProductsResponse that live as long as the instance. The
 * base scene class gets these same objects from newRequest and newResponse.
 */
package com.dorvinia.lizhifm.common.network.reqresp;

import com.dorvinia.lizhifm.common.network.request.ProductsRequest;
import com.dorvinia.lizhifm.common.network.response.ProductsResponse;
import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZPayPtlbuf;

/**
 * The products op (5762; the tree names no number for it): a page of products on sale.
 */
public class ProductsReqResp extends BaseSceneReqResp<LZPayPtlbuf.ResponseProducts> {
    /**
     * Its productType, lastId and tag are what gets sent, because newRequest returns this object.
     */
    private ProductsRequest request = new ProductsRequest();
    private ProductsResponse response = new ProductsResponse();

    @Override
    public int getOP() {
        return 5762;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected BaseRequest newRequest() {
        return request;
    }

    @Override
    protected ProtoScene<LZPayPtlbuf.ResponseProducts> newResponse() {
        return response;
    }
}
