package com.dorvinia.lizhifm.pay;

/**
 * The parameters of the payment in hand, as the order's pay parameters gave them.
 */
public class PayConfig {

    /**
     * WeChat Pay: the request PayReqBuilder builds from these.
     */
    public static class Wechat {
        public static String appId;
        public static String partnerId;
        public static String prepayId;
        public static String packageValue;
        public static String nonceStr;
        public static String timeStamp;
        public static String sign;
    }
}
