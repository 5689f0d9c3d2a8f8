package com.dorvinia.lizhifm.pay.order.modle;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/**
 * An order as a buy or order-query reply returns it. payResult is the client's own note of the
 * platform result (2 after a reported success), sent back with the order query.
 */
public class Order {
    public long id;
    public String sign;
    public long createTime;
    public long expiredTo;
    public long modifyTime;
    public int status;
    public int totalFee;
    public int totalPrice;
    public int payResult;

    /**
     * Copies the fields the reply carries; absent fields keep their current values.
     */
    public void copyWithProtoBufOrder(LZModelsPtlbuf.order order) {
        if (order == null) {
            return;
        }
        if (order.hasId()) {
            id = order.getId();
        }
        if (order.hasSign()) {
            sign = order.getSign();
        }
        if (order.hasCreateTime()) {
            createTime = order.getCreateTime();
        }
        if (order.hasExpiredTo()) {
            expiredTo = order.getExpiredTo();
        }
        if (order.hasModifyTime()) {
            modifyTime = order.getModifyTime();
        }
        if (order.hasStatus()) {
            status = order.getStatus();
        }
        if (order.hasTotalFee()) {
            totalFee = order.getTotalFee();
        }
        if (order.hasTotalPrice()) {
            totalPrice = order.getTotalPrice();
        }
    }
}
