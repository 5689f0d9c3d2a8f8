package com.dorvinia.lizhifm.common.base.router.provider.live;

import android.app.Activity;

import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import org.json.JSONObject;

/**
 * Describe:直播间js调用原生事件
 */
public interface ILiveJsFuntionService extends IBaseService {

    /**
     * 配置pk模式事件
     * @param activity
     * @param lWebView
     * @param jsonObject
     */
    void configNativeLivePkFunction(BaseActivity activity, LWebView lWebView, JSONObject jsonObject);

    /**
     * 获取livestudio页面本设备名称、系统版本和版本号
     * @param activity
     */
    String getDisplayInfoJson(Activity activity);

}
