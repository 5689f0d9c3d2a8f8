/*
 * Parses one product-and-count entry of an order from JSON, resolving the product from account
 * product storage when it is known there.
 */
package com.dorvinia.lizhifm.model;

import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.common.base.models.bean.Product;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductCount
{
    /**
     * 产品
     */
    public Product product;
    /**
     * 产品数量
     */
    public int count;

    /**
     * Without a product key, or without an id inside it, product stays null; without a count key,
     * count stays 0.
     */
    public static ProductCount parseJson(JSONObject json) throws JSONException
    {
        ProductCount productCount = new ProductCount();
        if (json.has("count"))
            productCount.count = json.getInt("count");
        if (json.has("product"))
        {
            JSONObject productJson = json.getJSONObject("product");
            if (productJson.has("id"))
            {
                Long productId = productJson.getLong("id");
                productCount.product = LizhiCore.getAccountStorage().getProductStorage().getProduct(productId.longValue());
                // When storage has no such product, a minimal Product is built from the JSON id
                // and name, and getString throws JSONException if name is missing.
                if (productCount.product == null)
                {
                    productCount.product = new Product();
                    productCount.product.id = productId;
                    productCount.product.name = productJson.getString("name");

                }
            }
        }
        return productCount;
    }

}
