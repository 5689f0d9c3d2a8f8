package com.dorvinia.lizhifm.livebusiness.applike;

import android.app.Activity;

import com.dorvinia.lizhifm.common.base.router.provider.live.ILiveJsFuntionService;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.livebusiness.common.webview.WebViewDisplayInfo;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.view.LivePkActivity;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The live module's part of the JS bridge: a page configures the anchor's PK (its params are the
 * PK to invite, as a PK list names one: its receivers with their lives), which the PK page then
 * invites; and the room's layout for its web widgets (WebViewDisplayInfo).
 */
public class LiveJsFuntionServiceImpl implements ILiveJsFuntionService {

    @Override
    public void configNativeLivePkFunction(BaseActivity activity, LWebView lWebView, JSONObject jsonObject) {
        activity.startActivity(LivePkActivity.intentFor(activity, jsonObject.toString()));
    }

    @Override
    public String getDisplayInfoJson(Activity activity) {
        try {
            return new WebViewDisplayInfo().getDisplayInfoJson(activity);
        } catch (JSONException e) {
            LogUtils.error(e);
            return null;
        }
    }
}
