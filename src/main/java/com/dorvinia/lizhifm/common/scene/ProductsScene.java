/*
 * Fetches one page of products for a product type, tag and last id, and caches the returned list.
 * The caller assigns request and the query fields, which startScene copies into the built request.
 * onResponse saves the products under lastId and productType when errType is 0, rcode is 0 and the
 * list is non-empty, and on every path then ends the scene.
 */
package com.dorvinia.lizhifm.common.scene;

import com.dorvinia.lizhifm.common.base.models.bean.Product;
import com.dorvinia.lizhifm.common.base.models.storage.ProductStorage;
import com.dorvinia.lizhifm.common.network.reqresp.ProductsReqResp;
import com.dorvinia.lizhifm.common.network.request.ProductsRequest;
import com.dorvinia.lizhifm.common.network.response.ProductsResponse;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPayPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class ProductsScene extends NetScene implements ResponseHandle {
    public ProductsReqResp request;
    public int productType;
    public long lastId;
    public String tag;

    public static Product currentProduct;

    @Override
    public int startScene() {
        ProductsRequest req = (ProductsRequest) this.request.buildRequest();
        req.productType = this.productType;
        req.lastId = this.lastId;
        req.tag = this.tag;
        return this.sendRequest(this.request, this);
    }

    @Override
    public int getType() {
        return this.request.getOP();
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp packet) {
        LogUtils.debug("ITRequestProductsScene onResponse errType=%s,errCode=%s,errMsg=%s", errType, errCode, errMsg);
        // Only errType gates this branch; errCode goes on to the listener but is not checked here.
        if(errType == 0 && packet != null) {
            ProductsResponse resp = (ProductsResponse) packet.getResponse();
            LZPayPtlbuf.ResponseProducts products = resp.response;
            if(products != null && products.getRcode() == 0) {
                if(products.hasPerformanceId()) {
                    products.getPerformanceId();
                }

                if(products.hasIsLastPage()) {
                    products.getIsLastPage();
                }

                // An empty page is not saved, so whatever ProductStorage holds for this lastId and
                // type stays unchanged.
                if(products.getProductsCount() > 0) {
                    ProductStorage.getInstance().saveProducts(this.lastId, this.productType, products.getProductsList());
                }
            }
        }

        sceneEnd.end(errType, errCode, errMsg, this);
    }
}
