/*
 * Converts a list of ProductIdCount to and from JSON with Gson through NBSGsonInstrumentation; the
 * JSON holds the list under the key list, which matches the field name.
 */
package com.dorvinia.lizhifm.model;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.pay.order.modle.ProductIdCount;

import java.util.List;

@NBSInstrumented
public class ProductIdCountList
{
    public List<ProductIdCount> list;

    public ProductIdCountList(List<ProductIdCount> list)
    {
        this.list = list;
    }

    /**
     * Each call creates its own Gson instance, and getJsonStr reverses the mapping done here.
     */
    public static ProductIdCountList getObject(String jsonStr)
    {
        Gson gson = new Gson();
        ProductIdCountList productIdCountList = (ProductIdCountList) NBSGsonInstrumentation.fromJson(gson, jsonStr, ProductIdCountList.class);
        return productIdCountList;
    }

    public static String getJsonStr(ProductIdCountList clz)
    {
        Gson gson = new Gson();
        String jsonStr = NBSGsonInstrumentation.toJson(gson, clz);
        return jsonStr;
    }

}
