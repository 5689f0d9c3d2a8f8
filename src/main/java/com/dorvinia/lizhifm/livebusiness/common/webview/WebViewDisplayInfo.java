/*
 * Builds a JSON string that describes where the H5 container sits on a live room screen.
 * getDisplayInfoJson first refreshes the cached size and edges from the container view of a
 * LiveStudioActivity or MyLiveStudioActivity. It then reports the whole size as webviewSize and
 * the part below a top offset as emptyFrame. getTopOffset picks that offset from the room type.
 * The fields keep the last measured values between calls, so a missing container leaves the
 * previous measurement in place.
 */
package com.dorvinia.lizhifm.livebusiness.common.webview;

import android.app.Activity;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DisplayUtils;
import com.dorvinia.lizhifm.livebusiness.live.views.activitys.LiveStudioActivity;
import com.dorvinia.lizhifm.livebusiness.mylive.views.activitys.MyLiveStudioActivity;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * webview元素在直播间中的位置信息
 */
@NBSInstrumented
public class WebViewDisplayInfo {

    /**
     * webview的宽和高，单位px
     */
    private int width;
    private int height ;
    /**
     * Edge positions come from the view's getLeft, getRight, getTop and getBottom, which are
     * relative to its parent; they are recorded and logged alongside the size.
     */
    private int left ;
    private int right ;
    private int top ;
    private int bottom ;

    public WebViewDisplayInfo() {

    }

    /**
     * 生成包含 webviewSize 和 emptyFrame 的 JSON 字符串
     */
    public String getDisplayInfoJson(Activity activity) throws JSONException {
        JSONObject result = new JSONObject();
        //获取webviewSize

        JSONObject jWebviewSize = new JSONObject();
        // This must run before the size is written; otherwise width and height are those of the
        // last call, or 0 on first use.
        updateWebViewPosition(activity);
        if(activity instanceof LiveStudioActivity){
            jWebviewSize.put("h",height);
            jWebviewSize.put("w",width);
            result.put("webviewSize",jWebviewSize);
            LogUtils.debug("mkt getDisplayInfoJson webviewSize %s"+NBSJSONObjectInstrumentation.toString(result));
            //获取emptyFrame
            JSONObject emptyFrame = new JSONObject();
            // The empty frame is the area under the offset: with height 1000 and offset 300, it is
            // x 0, y 300, w width, h 700.
            int y = getTopOffset(activity);
            emptyFrame.put("y",y);
            emptyFrame.put("x",0);
            emptyFrame.put("w",width);
            emptyFrame.put("h",height-y);
            result.put("emptyFrame",emptyFrame);
            LogUtils.debug("mkt getDisplayInfoJson webviewSize %s"+NBSJSONObjectInstrumentation.toString(result));
        }
        else if (activity instanceof MyLiveStudioActivity){
            jWebviewSize.put("w",width);
            jWebviewSize.put("h",height);
            result.put("webviewSize",jWebviewSize);
            //获取emptyFrame
            JSONObject emptyFrame = new JSONObject();
            int offset = getTopOffset(activity);
            emptyFrame.put("y",offset);
            emptyFrame.put("x",0);
            emptyFrame.put("w",width);
            emptyFrame.put("h",height-offset);
            result.put("emptyFrame",emptyFrame);
            LogUtils.debug("mkt getDisplayInfoJson MyLiveStudioActivity webviewSize %s"+NBSJSONObjectInstrumentation.toString(result));
        }
        // Status is success for any activity; other activity types get only this key, without
        // webviewSize or emptyFrame.
        result.put("status","success");
        return NBSJSONObjectInstrumentation.toString(result);
    }

    private void updateWebViewPosition(Activity activity) {
        if (activity instanceof LiveStudioActivity) {
            View webViewContner = ((LiveStudioActivity) activity).getH5ContainerView();
            // With no container, the fields are left unchanged.
            if (webViewContner == null) {
                LogUtils.debug("mkt getWebViewPositionInfo ,webViewContner is null");
            } else {
                if (webViewContner != null) {
                    // Width and height are the laid-out size in pixels, which is 0 until the view
                    // has been laid out.
                    height = webViewContner.getHeight();
                    width = webViewContner.getWidth();
                    LogUtils.debug("mkt getWebViewPositionInfo , width=%s,height=%s", width, height);
                    left = webViewContner.getLeft();
                    right = webViewContner.getRight();
                    top = webViewContner.getTop();
                    bottom = webViewContner.getBottom();
                    LogUtils.debug("mkt getWebViewPositionInfo , left=%s,right=%s,top=%s,bottom=%s", left, right, top, bottom);
                }
            }
        }
        else if(activity instanceof MyLiveStudioActivity){
            // Same measurement for a MyLiveStudioActivity.
            View webViewContner = ((MyLiveStudioActivity) activity).getH5ContainerView();
            if (webViewContner == null) {
                LogUtils.debug("mkt getWebViewPositionInfo ,webViewContner is null");
            } else {
                if (webViewContner != null) {
                    height = webViewContner.getHeight();
                    width = webViewContner.getWidth();
                    LogUtils.debug("mkt getWebViewPositionInfo , width=%s,height=%s", width, height);
                    left = webViewContner.getLeft();
                    right = webViewContner.getRight();
                    top = webViewContner.getTop();
                    bottom = webViewContner.getBottom();
                    LogUtils.debug("mkt getWebViewPositionInfo , left=%s,right=%s,top=%s,bottom=%s", left, right, top, bottom);
                }
            }
        }
    }

    /**
     * Returns the pixel height to skip at the top of the container, based on activity type and
     * room type; any unlisted room type or activity gives 0.
     */
    private int getTopOffset(Activity activity){
        int top = 0;
        //此处需要根据直播间的类型修改偏移量
        if(activity instanceof LiveStudioActivity){
            int liveRoomType = ((LiveStudioActivity)activity).getLiveRoomType();
            LogUtils.debug("wangx getHeight LiveStudioActivity liveRoomType = %d",liveRoomType);
            switch (liveRoomType){
                case 0:
                    //顶部没有任何的偏移量
                    top = 0;
                    break;
                // Types 1 and 2 skip the seat view height reported by the activity; for example, a
                // 300 px seat view gives an offset of 300.
                case 1:
                case 2:
                    int topOffsetSeat = 0;
                    topOffsetSeat = ((LiveStudioActivity)activity).getFunModeSeatViewHeight();
                    top = top+topOffsetSeat;
                    break;
                // Type 3 skips a fixed 200 dp, converted to pixels for the current screen.
                case 3:
                    float ninetyVideoHeight =200.f;
                    int ninetyVideoHeightPix = DisplayUtils.dpToPx(activity,ninetyVideoHeight);
                    top = top+ninetyVideoHeightPix;
            }
        }
        else if(activity instanceof MyLiveStudioActivity){
            int liveRoomType = ((MyLiveStudioActivity)activity).getLiveRoomType();
            LogUtils.debug("wangx getHeight MyLiveStudioActivity liveRoomType = %d",liveRoomType);
            switch (liveRoomType){
                case 0:
                    //顶部没有任何的偏移量
                    top = 0;
                    break;
                case 1:
                case 2:
                    int topOffsetSeat = 0;
                    topOffsetSeat = ((MyLiveStudioActivity)activity).getFunModeSeatViewHeight();
                    top = top+topOffsetSeat;
                    break;
                case 3:
                    float ninetyVideoHeight =200.f;
                    int ninetyVideoHeightPix = DisplayUtils.dpToPx(activity,ninetyVideoHeight);
                    top = top+ninetyVideoHeightPix;
            }
        }
        LogUtils.debug("wangx getHeight getTop top = %d",top);
        return top;
    }
}
