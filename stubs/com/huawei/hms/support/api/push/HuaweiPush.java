// Stand-in for Huawei push's HuaweiPush entry (not served): a push service that is not rebuilt.
// Asking for a token gives a result that never answers; the switches do nothing.
package com.huawei.hms.support.api.push;

import com.huawei.hms.api.Api;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;

public class HuaweiPush {

    public static final Api<Object> PUSH_API = new Api<>("HuaweiPush.API");

    public static final HuaweiPushApi HuaweiPushApi = new HuaweiPushApi();

    public static class HuaweiPushApi {

        public PendingResult<TokenResult> getToken(HuaweiApiClient client) {
            return new PendingResult<>();
        }

        public void enableReceiveNormalMsg(HuaweiApiClient client, boolean enable) {
        }

        public void enableReceiveNotifyMsg(HuaweiApiClient client, boolean enable) {
        }
    }
}
