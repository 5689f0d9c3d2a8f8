/*
 * Models a payment order that can be filled in two ways. copyWithProtoBufOrder copies scalar
 * fields and users from a LZModelsPtlbuf.order into an existing instance. parseJson builds a new
 * instance from JSON and reads its product counts through ProductCount.parseJson. Neither path
 * sets payResult or sign, and only the JSON path fills productCountList.
 */
package com.dorvinia.lizhifm.model;

import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Order
{
    public static final int PAY_RESULT_FAIL = 1; //支付结果-失败
    public static final int PAY_RESULT_SUCCESS = 2; //支付结果-成功
    public static final int PAY_RESULT_TIME_OUT = 4; //支付结果-超时
    public static final int PAY_RESULT_PAYING = 8;//正在支付中
    public long id; //订单ID
    public int status; //支付状态
    public int totalFee; //总数目
    public int totalPrice; //总价格
    public List<ProductCount> productCountList;
    public SimpleUser buyer;
    public SimpleUser receiver;
    public long createTime;
    public long modifyTime;
    public long expiredTo;
    public int payResult; //支付结果
    public String sign;

    /**
     * Overwrites only the fields the protobuf marks as present, so any field it lacks keeps
     * whatever this instance already held; productCountList, payResult and sign are left alone.
     */
    public void copyWithProtoBufOrder(LZModelsPtlbuf.order protoBufOrder)
    {
        if (protoBufOrder.hasId())
        {
            this.id = protoBufOrder.getId();
        }
        if (protoBufOrder.hasBuyer())
        {
            this.buyer = new SimpleUser(protoBufOrder.getBuyer());
        }
        if (protoBufOrder.hasReceiver())
        {
            this.receiver = new SimpleUser(protoBufOrder.getReceiver());
        }
        if (protoBufOrder.hasTotalFee())
        {
            totalFee = protoBufOrder.getTotalFee();
        }
        if (protoBufOrder.hasTotalPrice())
        {
            totalPrice = protoBufOrder.getTotalPrice();
        }
        if (protoBufOrder.hasExpiredTo())
        {
            expiredTo = protoBufOrder.getExpiredTo();
        }
        if (protoBufOrder.hasStatus())
        {
            status = protoBufOrder.getStatus();
        }
        if (protoBufOrder.hasCreateTime())
        {
            createTime = protoBufOrder.getCreateTime();
        }
        if (protoBufOrder.hasModifyTime())
        {
            modifyTime = protoBufOrder.getModifyTime();
        }
    }

    /**
     * Absent keys leave defaults of 0 or null, but a key that is present with the wrong type
     * throws JSONException to the caller instead of being skipped.
     */
    public static Order parseJson(JSONObject json) throws JSONException
    {

        Order order = new Order();
        if (json.has("id"))
            order.id = json.getLong("id");
        if (json.has("status"))
            order.status = json.getInt("status");
        if (json.has("totalFee"))
            order.totalFee = json.getInt("totalFee");
        if (json.has("totalPrice"))
            order.totalPrice = json.getInt("totalPrice");
        if (json.has("expiredTo"))
            order.expiredTo = json.getLong("expiredTo");
        if (json.has("createTime"))
            order.createTime = json.getLong("createTime");
        if (json.has("modifyTime"))
            order.modifyTime = json.getLong("modifyTime");
        if (json.has("buyer"))
            order.buyer = new SimpleUser(json.getJSONObject("buyer"));
        if (json.has("receiver"))
            order.receiver = new SimpleUser(json.getJSONObject("receiver"));
        // productCountList stays null without the key and becomes an empty list for an empty
        // array; entries are added in array order.
        if (json.has("productCountList"))
        {
            JSONArray array = json.getJSONArray("productCountList");
            order.productCountList = new ArrayList<ProductCount>();
            for (int i = 0; i < array.length(); i++)
            {
                // A JSONException from any one entry aborts the whole parse, so no partial order
                // is returned.
                ProductCount productCount = ProductCount.parseJson(array.getJSONObject(i));
                order.productCountList.add(productCount);
            }
        }
        return order;
    }

}
