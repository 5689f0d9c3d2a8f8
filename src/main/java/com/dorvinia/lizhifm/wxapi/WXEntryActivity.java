/*
 * Turns an app request into an SDK request, and the SDK's reply into an activity result or a share
 * callback. onCreate creates the API with platform 22's app id, then first lets handleIntent take
 * an intent that is a reply. Otherwise it sends a sign-in or share request, and if sending fails
 * it answers at once with ERR_SENT_FAILED. Later replies come through onNewIntent to onResp, and
 * answer finishes the activity on every path. The scene read in onCreate picks both the share
 * target and which platform's listener is told.
 */
package com.dorvinia.lizhifm.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.share.ThirdPlatform;
import com.dorvinia.lizhifm.share.ThirdPlatformManager;
import com.dorvinia.lizhifm.share.platform.BasePlatform;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The screen WeChat talks to. Started by WeChatPlatform with action 1 (share the bundle) or 2
 * (sign in, started for a result); WeChat's answer comes back to it as a new intent. A sign-in
 * ends with RESULT_OK carrying "err_code" and "code"; a share ends by telling the platform's
 * shared listener.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Values of the wx_action extra; any other value sends nothing and ends as a failed share.
     */
    public static final int ACTION_SHARE = 1;
    public static final int ACTION_AUTHORIZE = 2;

    private static final String EXTRA_ACTION = "wx_action";
    private static final String EXTRA_SCENE = "wx_scene";
    private static final String EXTRA_DATA = "wx_data";

    /**
     * The full-size picture of an image share, set by the data provider just before the share.
     */
    public static byte[] sBigBitmapByteArr;

    private IWXAPI wxApi;
    private int scene;
    /**
     * True only if sendReq accepted the request in onCreate; false leads straight to the failure
     * answer.
     */
    private boolean requestSent;

    /**
     * A null bundle is left out of the intent, and buildShareRequest then works from an empty one.
     */
    public static Intent intentFor(Context context, int action, int scene, Bundle data) {
        Intent intent = new Intent(context, WXEntryActivity.class);
        intent.putExtra(EXTRA_ACTION, action);
        intent.putExtra(EXTRA_SCENE, scene);
        if (data != null) {
            intent.putExtra(EXTRA_DATA, data);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThirdPlatform platform = ThirdPlatformManager.getInstance().getPlatform(22);
        // Without a BasePlatform registered as 22, the API is created with an empty app id.
        String appId = platform instanceof BasePlatform ? ((BasePlatform) platform).getConfig().appId : "";
        wxApi = WXAPIFactory.createWXAPI(this, appId, true);
        Intent intent = getIntent();
        scene = intent.getIntExtra(EXTRA_SCENE, 0);
        // An intent from WeChat carries its answer; one from the app carries the request.
        if (wxApi.handleIntent(intent, this)) {
            return;
        }
        int action = intent.getIntExtra(EXTRA_ACTION, 0);
        if (action == ACTION_AUTHORIZE) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // Using the current time as state gives each sign-in request its own value.
            req.state = String.valueOf(System.currentTimeMillis());
            requestSent = wxApi.sendReq(req);
        } else if (action == ACTION_SHARE) {
            requestSent = wxApi.sendReq(buildShareRequest(intent.getBundleExtra(EXTRA_DATA)));
        }
        if (!requestSent) {
            LogUtils.error("WXEntryActivity request not sent, action = %s", action);
            // The failure goes through answer so the caller still gets its result or share
            // callback and the activity closes.
            answer(BaseResp.ErrCode.ERR_SENT_FAILED, null, action == ACTION_AUTHORIZE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent pointing at the newest intent, not the one that created the
        // activity.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    private SendMessageToWX.Req buildShareRequest(Bundle data) {
        if (data == null) {
            data = new Bundle();
        }
        WXMediaMessage message;
        String shareType = data.getString("SHARE_TYPE");
        // An image share without the static picture falls through to the webpage branch. The
        // picture is cleared once used, so a later share cannot reuse it.
        if ("image".equals(shareType) && sBigBitmapByteArr != null) {
            message = new WXMediaMessage(new WXImageObject(sBigBitmapByteArr));
            sBigBitmapByteArr = null;
        } else if ("mini_program".equals(shareType)) {
            WXMiniProgramObject mini = new WXMiniProgramObject();
            mini.webpageUrl = data.getString("url");
            mini.userName = data.getString("user_name");
            mini.path = data.getString("path");
            message = new WXMediaMessage(mini);
        } else {
            WXWebpageObject page = new WXWebpageObject();
            page.webpageUrl = data.getString("url");
            message = new WXMediaMessage(page);
        }
        // Title, text and thumbnail apply to every message type; a missing key leaves the title or
        // description null.
        message.title = data.getString("title");
        message.description = data.getString("text");
        byte[] thumb = data.getByteArray("imageData");
        if (thumb != null) {
            message.thumbData = thumb;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // An image share at time t gets "image" followed by t; a missing SHARE_TYPE gives "null"
        // followed by t.
        req.transaction = shareType + System.currentTimeMillis();
        req.message = message;
        // Scene 1 posts to the timeline; any other value, including the default 0, goes to a chat
        // session.
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return req;
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from the other side are not handled; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a SendAuth.Resp counts as sign-in; every other response is treated as a share
        // result.
        boolean authorize = resp instanceof SendAuth.Resp;
        answer(resp.errCode, authorize ? ((SendAuth.Resp) resp).code : null, authorize);
    }

    private void answer(int errCode, String code, boolean authorize) {
        if (authorize) {
            Intent data = new Intent();
            data.putExtra("err_code", errCode);
            data.putExtra("code", code);
            // Sign-in always reports RESULT_OK, with success or failure carried in err_code; code
            // is null after a send failure.
            setResult(RESULT_OK, data);
        } else {
            // Chat is platform 22, moments 23.
            int platformId = scene == 1 ? 23 : 22;
            ThirdPlatform platform = ThirdPlatformManager.getInstance().getPlatform(platformId);
            ThirdPlatform.OnSharedListener listener = platform == null ? null : platform.getOnSharedListener();
            if (listener != null) {
                // Success and cancel pass an empty message; any other code is passed as
                // String.valueOf(errCode).
                if (errCode == BaseResp.ErrCode.ERR_OK) {
                    listener.onSharedSuccess(platformId, "");
                } else if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    listener.onSharedCancel(platformId, "");
                } else {
                    listener.onSharedFailed(platformId, String.valueOf(errCode));
                }
            }
        }
        finish();
    }
}
