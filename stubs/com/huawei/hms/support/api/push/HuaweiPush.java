// Stand-in for Huawei push's HuaweiPush entry (not served): a small working replacement. Asking
// a connected client for a token registers the app with the push service stand-in
// (stubserver.VendorPushService), which sends the token to the app's PushReceiver, as HMS does;
// the pending result answers with it too. The switches are kept by the client's app only.
package com.huawei.hms.support.api.push;

import com.dorvinia.lizhifm.stubserver.VendorPushService;
import com.huawei.hms.api.Api;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;

public class HuaweiPush {

    public static final Api<Object> PUSH_API = new Api<>("HuaweiPush.API");

    public static final HuaweiPushApi HuaweiPushApi = new HuaweiPushApi();

    public static class HuaweiPushApi {

        public PendingResult<TokenResult> getToken(HuaweiApiClient client) {
            PendingResult<TokenResult> result = new PendingResult<>();
            if (client != null && client.isConnected()) {
                result.setResult(new TokenResult(VendorPushService.register(client.getContext())));
            }
            return result;
        }

        public void enableReceiveNormalMsg(HuaweiApiClient client, boolean enable) {
        }

        public void enableReceiveNotifyMsg(HuaweiApiClient client, boolean enable) {
        }
    }
}
