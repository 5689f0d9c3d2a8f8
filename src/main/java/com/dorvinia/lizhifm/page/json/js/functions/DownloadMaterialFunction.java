/*
 * JS bridge function that builds a MaterialInfo from the page's params and logs a music-library
 * download analytics event.
 */
package com.dorvinia.lizhifm.page.json.js.functions;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.models.bean.MaterialInfo;
import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import org.json.JSONException;
import org.json.JSONObject;

class DownloadMaterialFunction extends JSFunction {

    @Override
    public void invoke(BaseActivity activity, LWebView webView, JSONObject params) throws JSONException {
        MaterialInfo materialInfo = new MaterialInfo();
        // optString and optInt do not throw on missing keys; absent fields become empty strings or
        // 0.
        materialInfo.materialId = params.optString("materialId");
        materialInfo.name = params.optString("name");
        materialInfo.url = params.optString("url");
        materialInfo.format = params.optString("format");
        materialInfo.singer = params.optString("singer");
        materialInfo.fileType = params.optInt("fileType");
        // fullName is derived from the other fields by concatFullName, so it must be set after
        // them.
        materialInfo.fullName = materialInfo.concatFullName();
        UmsAgent.onEvent(activity, "EVENT_RECORD_DOWNLOADS_FROM_MUSIC_LIBRARY");
    }

    private void responseToJS(String fullName) {
        callOnFunctionResultInvokedListener(fullName);
    }
}
