package com.dorvinia.lizhifm.page.json.js.functions;

import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.share.ThirdPlatform;

/**
 * A JS function whose share, once it ends, is reported back to the page as the function's result:
 * {"status":"success"|"failed"|"cancel","platform":id}.
 */
public abstract class ShareCallbackFunction extends JSFunction implements ThirdPlatform.OnSharedListener {

    @Override
    public void onSharedSuccess(int platformId, String msg) {
        reportShare("success", platformId);
    }

    @Override
    public void onSharedFailed(int platformId, String msg) {
        reportShare("failed", platformId);
    }

    @Override
    public void onSharedCancel(int platformId, String msg) {
        reportShare("cancel", platformId);
    }

    private void reportShare(String status, int platformId) {
        callOnFunctionResultInvokedListener("{\"status\":\"" + status + "\",\"platform\":" + platformId + "}");
    }
}
