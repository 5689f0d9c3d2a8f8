/*
 * Builds an OrderMessage from a LZModelsPtlbuf.msg, taking its id from the protobuf and its order,
 * type, content and wallet from JSON in the raw data.
 */
package com.dorvinia.lizhifm.model;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.Wallet;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class OrderMessage
{
    public long id;
    public String content;
    public int type; //消息类型
    /**
     * These start as fresh objects, so an absent key leaves an empty Order and an empty Wallet
     * rather than null.
     */
    public Order order = new Order();
    public Wallet wallet = new Wallet();

    public static OrderMessage copyFrom(LZModelsPtlbuf.msg m)
    {
        OrderMessage msg = new OrderMessage();
        if (m.hasMsgId())
        {
            msg.id = m.getMsgId();
        }
        if (m.hasRawData())
        {
            try
            {
                JSONObject rawData = NBSJSONObjectInstrumentation.init(m.getRawData().toStringUtf8());
                // The order and wallet values are read with getString and then parsed a second
                // time as JSON objects.
                if (rawData.has("order"))
                    msg.order = Order.parseJson(NBSJSONObjectInstrumentation.init(rawData.getString("order")));
                if (rawData.has("type"))
                    msg.type = rawData.getInt("type");
                if (rawData.has("content"))
                    msg.content = rawData.getString("content");
                if (rawData.has("wallet"))
                    msg.wallet = Wallet.parseJson(NBSJSONObjectInstrumentation.init(rawData.getString("wallet")));
            }
            catch (JSONException e)
            {
                // Fields read before a failure are kept; for example, if the order string cannot
                // be parsed, type, content and wallet stay at their defaults and the message is
                // still returned.
                LogUtils.error(e);
            }
        }
        return msg;
    }
}
