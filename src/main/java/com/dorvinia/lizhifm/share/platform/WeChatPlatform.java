/*
 * Connects the share and login flows to the WeChat client and its web API. authorize launches
 * WXEntryActivity for a result, and authorizeCallback reads the returned code. requestAccessToken
 * trades that code for a token on a new thread, stores the fields with putValue, then calls
 * requestUserInfo before success is reported. The activity, authorizeCallback and callbackPending
 * fields carry one authorization from its start to the notify helpers, which clear them. share
 * picks a mini program, video, remote-image or inline-image path, and all but video end in
 * shareWithBundle.
 */
package com.dorvinia.lizhifm.share.platform;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.http.PlatformHttpUtils;
import com.dorvinia.lizhifm.share.IThirdPlatformManager;
import com.dorvinia.lizhifm.share.R;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.util.BitmapUtils;
import com.dorvinia.lizhifm.util.ToastUtils;
import com.dorvinia.lizhifm.wxapi.WXEntryActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

/**
 * Each instance keeps the scene value given at construction. Scene 0 enables authorization, mini
 * program sharing and video sharing, while scene 1 switches the label to moments and requires
 * timeline support.
 */
public class WeChatPlatform extends BasePlatform {

    /**
     * Created once in the constructor from the configured app id and used here only for install
     * and API-level checks.
     */
    private IWXAPI wxApi;

    /**
     * Passed unchanged into every WXEntryActivity intent, so it decides which flow the entry
     * activity runs.
     */
    private int scene;

    /**
     * Set when an authorization starts or a result arrives; nulled by the notify helpers or after
     * the token exchange.
     */
    private IThirdPlatformManager.OnAuthorizeCallback authorizeCallback;

    private Activity activity;

    /**
     * Set true by authorize and by each handled result; only setCanCallAuthorizeCallback sets it
     * back to false.
     */
    private boolean callbackPending;

    public WeChatPlatform(PlatformConfig config, int scene) {
        super(config);
        this.scene = scene;
        wxApi = WXAPIFactory.createWXAPI(AppContext.getContext(), config.appId, true);
    }

    @Override
    public boolean isUseClientToShare() {
        return true;
    }

    @Override
    public boolean canAuthorize() {
        // Only scene 0 reports it can authorize, but authorize itself does not check the scene.
        return scene == 0;
    }

    @Override
    public boolean authorize(Activity activity, IThirdPlatformManager.OnAuthorizeCallback callback) {
        // Returns false after a toast when WeChat is missing or, for scene 1, too old for the
        // timeline; no callback fires and no state changes.
        if (!isClientInstalled() || !isClientSupported()) {
            ToastUtils.show(activity,
                    activity.getString(R.string.client_not_installed_or_supported, getClientName()));
            return false;
        }
        // Stored before launching, so the result handler and the background thread can reach the
        // caller.
        this.activity = activity;
        this.authorizeCallback = callback;
        callbackPending = true;
        // Request code 61445 must match the check in authorizeCallback, or the result is ignored.
        activity.startActivityForResult(
                WXEntryActivity.intentFor(activity, 2, scene, null),
                61445);
        return true;
    }

    @Override
    public boolean canCallAuthorizeCallback() {
        return callbackPending;
    }

    @Override
    public void setCanCallAuthorizeCallback(boolean canCallAuthorizeCallback) {
        this.callbackPending = canCallAuthorizeCallback;
    }

    @Override
    public void authorizeCallback(Activity activity, IThirdPlatformManager.OnAuthorizeCallback callback,
                                  int requestCode, int resultCode, Intent intent) {
        // Results for other request codes leave all state untouched.
        if (requestCode != 61445) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            // Rebinds the activity and callback passed to this call, so they receive the outcome
            // rather than the ones given to authorize.
            this.activity = activity;
            this.authorizeCallback = callback;
            callbackPending = true;
            // A missing intent yields -1. For example, err_code 0 starts the token exchange with
            // the "code" extra, -2 counts as a cancel, and -4 fails with the code string "-4".
            int errorCode = intent != null ? intent.getIntExtra("err_code", -1) : -1;
            switch (errorCode) {
                case 0:
                    if (intent != null) {
                        requestAccessToken(intent.getStringExtra("code"));
                    }
                    break;
                case -2:
                    notifyAuthorizeCanceled();
                    break;
                default:
                    String message = "authorizeCallback err! errCode = " + errorCode;
                    notifyAuthorizeFailed(new IThirdPlatformManager.AuthorizeError(null, message, errorCode + ""));
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            this.activity = activity;
            this.authorizeCallback = callback;
            callbackPending = true;
            notifyAuthorizeCanceled();
        }
    }

    private void requestAccessToken(String code) {

        // Runs on its own thread, so every callback from the exchange, including the user info
        // step, fires off the main thread.
        new Thread() {
            @Override
            public void run() {

                // The code goes straight into the query string, together with the app id and
                // secret from the config.
                String url = String.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code",
                        config.appId, config.appSecret, code);
                try {
                    // Any exception that reaches the catch below is reported as a failure with the
                    // code "0".
                    PlatformHttpUtils.openUrlConnection(url, "", null, new PlatformHttpUtils.OnUrlConnectionOpenListener() {
                        @Override
                        public void onUrlConnnectionOpen(HttpURLConnection connection) throws Exception {
                            LogUtils.error("jdoe onHttpResponse response.statusCode = %s", connection.getResponseCode());
                            InputStream inputStream = connection.getInputStream();
                            ByteArrayOutputStream temp = new ByteArrayOutputStream();
                            int length;
                            byte[] buffer = new byte[4096];
                            // Reads the whole body into memory in 4096-byte chunks.
                            while ((length = inputStream.read(buffer)) != -1) {
                                temp.write(buffer, 0, length);
                            }
                            byte[] data = temp.toByteArray();
                            // Decodes with the platform default charset.
                            String result = new String(data);
                            JSONObject json = NBSJSONObjectInstrumentation.init(result);
                            // A body that holds errcode counts as a failure even when the HTTP
                            // status is fine, and its errcode becomes the error code.
                            if (json.has("errcode")) {
                                notifyAuthorizeFailed(new IThirdPlatformManager.AuthorizeError(null, "response is err, json = " + json, json.getString("errcode")));
                                return;
                            }
                            // the openid is kept under the "weibo" key
                            putValue("weibo", String.valueOf(json.get("openid")));
                            putValue("token", json.getString("access_token"));
                            putValue("expiresIn", json.getString("expires_in"));
                            // Records the local receipt time in milliseconds next to expires_in,
                            // which is kept as the server returned it.
                            putValue("expiresTime", String.valueOf(System.currentTimeMillis()));
                            // JSONObject.get throws when a key is missing, which ends the listener
                            // before anything is reported as a success.
                            putValue("refreshToken", String.valueOf(json.get("refresh_token")));
                            onShareSucceeded();
                            // Runs synchronously on this thread with the fields captured when the
                            // result arrived, so the nulling below happens only after the user
                            // info step returns.
                            requestUserInfo(activity, authorizeCallback);
                            authorizeCallback = null;
                            activity = null;
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyAuthorizeFailed(new IThirdPlatformManager.AuthorizeError(e, "authorizeCallback get AUTHORIZE_CODE err!", "0"));
                }
            }
        }.start();
    }

    private void requestUserInfo(Activity activity, final IThirdPlatformManager.OnAuthorizeCallback callback) {


        // Built from getToken and getUserId, which should reflect the token and openid stored just
        // before.
        String url = String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s", getToken(), getUserId());
        try {
            PlatformHttpUtils.openUrlConnection(url, "", null, new PlatformHttpUtils.OnUrlConnectionOpenListener() {
                @Override
                public void onUrlConnnectionOpen(HttpURLConnection connection) throws Exception {
                    LogUtils.error("jdoe onHttpResponse response.statusCode = %s", connection.getResponseCode());
                    InputStream inputStream = connection.getInputStream();
                    ByteArrayOutputStream temp = new ByteArrayOutputStream();
                    int length;
                    byte[] buffer = new byte[4096];
                    while ((length = inputStream.read(buffer)) != -1) {
                        temp.write(buffer, 0, length);
                    }
                    byte[] data = temp.toByteArray();
                    String result = new String(data);
                    LogUtils.error("jdoe onHttpResponse result = %s", result);

                    JSONObject json = NBSJSONObjectInstrumentation.init(result);
                    // The failure path goes through the authorizeCallback field, which is still
                    // set because this runs before the caller clears it; the success path uses the
                    // parameter.
                    if (json.has("errcode")) {
                        notifyAuthorizeFailed(new IThirdPlatformManager.AuthorizeError(null, "response is err, json = " + json, json.getString("errcode")));
                        return;
                    }

                    putValue("nickname", json.get("nickname"));
                    putValue("icon", json.get("headimgurl"));

                    if (json.has("sex")) {
                        // A sex value of 1 maps to gender 0; any other value, for example 2 or 0,
                        // maps to 1.
                        putValue("gender", 1 == (json.getInt("sex")) ? 0 : 1);
                    }

                    // unionid is optional in the response, so it is stored only when present.
                    if (json.has("unionid")) {
                        putValue("unionId", String.valueOf(json.get("unionid")));
                    }

                    // Success is reported only after the profile fields are stored.
                    callback.onAuthorizeSucceeded(getId());
                }
            });
        } catch (Exception e) {
            LogUtils.error(e);
            notifyAuthorizeFailed(new IThirdPlatformManager.AuthorizeError(e, "get User Info err!", "0"));
        }

    }

    @Override
    public boolean canRefreshToken() {
        // A missing value reads as the empty default, so this returns false until a token exchange
        // has stored a refresh token.
        String refreshToken = getValue("refreshToken", "");
        return !TextUtils.isEmpty(refreshToken);
    }

    /**
     * Returns false when no refresh token is stored or an exception reaches the catch; otherwise
     * it returns true. Unlike requestAccessToken, it does not start its own thread.
     */
    @Override
    public boolean refreshToken(Context context) {

        String refreshToken = getValue("refreshToken", "");

        if (TextUtils.isEmpty(refreshToken)) {
            return false;
        }

        // Unlike the first exchange, this URL carries no app secret.
        String url = String.format("https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=%s&grant_type=refresh_token&refresh_token=%s",
                config.appId, refreshToken);

        try {
            PlatformHttpUtils.openUrlConnection(url, "", null, new PlatformHttpUtils.OnUrlConnectionOpenListener() {
                @Override
                public void onUrlConnnectionOpen(HttpURLConnection connection) throws Exception {
                    LogUtils.error("jdoe refreshToken onHttpResponse response.statusCode = %s", connection.getResponseCode());
                    InputStream inputStream = connection.getInputStream();
                    ByteArrayOutputStream temp = new ByteArrayOutputStream();
                    int length;
                    byte[] buffer = new byte[4096];
                    while ((length = inputStream.read(buffer)) != -1) {
                        temp.write(buffer, 0, length);
                    }
                    byte[] data = temp.toByteArray();
                    String result = new String(data);
                    JSONObject json = NBSJSONObjectInstrumentation.init(result);

                    boolean isSuccess = true;
                    // All four keys must be present and openid must equal the stored user id. For
                    // example, a mismatched openid stores nothing and throws.
                    if (!json.has("openid") || !json.has("access_token") || !json.has("refresh_token") || !json.has("expires_in")
                            || !(getUserId().equals(json.getString("openid")))) {
                        isSuccess = false;
                    }

                    if (isSuccess) {
                        putValue("token", String.valueOf(json.get("access_token")));
                        putValue("expiresIn", json.getString("expires_in"));
                        putValue("expiresTime", String.valueOf(System.currentTimeMillis()));
                        String newFreshToken = String.valueOf(json.get("refresh_token"));
                        // Replaces the stored refresh token only with a non-empty value.
                        if (!TextUtils.isEmpty(newFreshToken)) {
                            putValue("refreshToken", newFreshToken);
                        }
                    }

                    if (!isSuccess) {
                        // The check comes after the store step, so a failed response changes
                        // nothing and surfaces only as this exception.
                        throw new Exception("refresh token err. result = " + result);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Fires at most once per stored callback, then clears both fields so that a later failure or
     * cancel is a no-op.
     */
    private void notifyAuthorizeFailed(IThirdPlatformManager.AuthorizeError error) {
        if (authorizeCallback != null) {
            authorizeCallback.onAuthorizeFailed(getId(), error);
        }
        authorizeCallback = null;
        activity = null;
    }

    /**
     * Same clearing rule as the failure path, so whichever notification comes first consumes the
     * callback.
     */
    private void notifyAuthorizeCanceled() {
        LogUtils.error("jdoe wechat authorizeCanceled mOnAuthorizeCallback = %s", authorizeCallback);
        if (authorizeCallback != null) {
            authorizeCallback.onAuthorizeCanceled(getId());
        }
        authorizeCallback = null;
        activity = null;
    }

    @Override
    protected void share(final Activity activity, final HashMap<String, String> params) {
        // The mini program share needs scene 0; in scene 1 it falls through to the image branches.
        if ("mini_program".equals(params.get("SHARE_TYPE")) && scene == 0) {
            if (params.containsKey("imageData")) {
                shareWithBundle(activity, Base64.decode(params.get("imageData"), Base64.DEFAULT), params);
            } else {
                shareWithBundle(activity, null, params);
            }
        } else if ("video".equals(params.get("SHARE_TYPE"))
                && params.containsKey("videoLocalUrl")
                && scene == 0){
            shareVideo(activity, params.get("videoLocalUrl"));
        } else if (params.containsKey("imageUrl")) {
            // The remote image is loaded at 100 x 100 and then compressed by BitmapUtils with 32 *
            // 1024 = 32768 and 500 x 500 as arguments.
            Glide.with(activity)
                    .load(params.get("imageUrl"))
                    .asBitmap()
                    .override(100, 100)
                    .into(new Target<Bitmap>() {

                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            shareWithBundle(activity, BitmapUtils.compressBitmap(resource, 32 * 1024, 500, 500), params);
                        }

                        @Override public void onLoadStarted(Drawable placeholder) {}

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            // A failed image load still shares, just without a thumbnail.
                            shareWithBundle(activity, null, params);
                        }

                        @Override public void onLoadCleared(Drawable placeholder) {}

                        @Override public void getSize(SizeReadyCallback cb) {}

                        @Override public void setRequest(Request request) {}

                        @Override public Request getRequest() { return null; }

                        @Override public void onStart() {}

                        @Override public void onStop() {}

                        @Override public void onDestroy() {}
                    });
        } else if (params.containsKey("imageData")) {
            // Inline base64 image data is used only when no imageUrl is given.
            shareWithBundle(activity, Base64.decode(params.get("imageData"), Base64.DEFAULT), params);
        } else {
            shareWithBundle(activity, null, params);
        }
    }

    private void shareWithBundle(Activity activity, byte[] thumb, HashMap<String, String> params) {
        // Copies every param as a string, so a null value becomes the text "null".
        Bundle bundle = new Bundle();
        Set<String> keySet = params.keySet();
        for (String key : keySet) {
            bundle.putString(key, String.valueOf(params.get(key)));
        }
        // A non-empty thumbnail replaces the imageData string copied above with raw bytes; a null
        // or empty array keeps the string.
        if (thumb != null && thumb.length > 0) {
            bundle.putByteArray("imageData", thumb);
        }
        // Started without a request code, so this class never learns the result of the share.
        activity.startActivity(
                WXEntryActivity.intentFor(activity, 1, scene, bundle));
    }

    @Override
    public String getShowText() {
        return scene == 1 ?
                AppContext.getContext().getString(R.string.wechatmoments) :
                AppContext.getContext().getString(R.string.wechat);
    }

    @Override
    public boolean isClientInstalled() {
        return wxApi.isWXAppInstalled();
    }

    @Override
    public boolean isClientSupported() {
        // Scene 1 needs the client's supported API level to reach the timeline constant; every
        // other scene counts as supported.
        return scene == 1 ? wxApi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.TIMELINE_SUPPORTED_SDK_INT : true;
    }

    @Override
    public String getClientName() {
        return AppContext.getContext().getString(R.string.weixin);
    }

    /**
     * Empty, so calling it after the token exchange has no effect.
     */
    @Override
    protected void onShareSucceeded() {

    }

    @Override
    public boolean canLogin() {
        return true;
    }

    @Override
    public int iconfontResId() {
        // A config type of 22 picks the chat icon; any other type gets the moments icon.
        return config.type == 22 ? R.string.ic_dialog_wechat
                : R.string.ic_dialog_wechat_moment;
    }

    @Override
    public int drawableResId() {
        return config.type == 22 ? R.drawable.shape_1ec659_circle
                : R.drawable.shape_1ec659_circle;
    }

    @Override
    public int icColorResId() {
        return R.color.color_ffffff;
    }


    /**
     * Sends the file straight to a named WeChat component with ACTION_SEND, wrapped in a chooser;
     * any exception is logged and the share is dropped.
     */
    private void shareVideo(Activity activity, String videoUrl){
        File mediaFile = null;
        try {
            mediaFile = new File(videoUrl);
            Intent intent = new Intent();
            ComponentName comp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.tools.ShareImgUI");
            intent.setType("video/*");
            intent.setAction(Intent.ACTION_SEND);
            intent.setComponent(comp);
            // The stream is a file URI built from the local path as given.
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(mediaFile));
            activity.startActivity(Intent.createChooser(intent, "发送"));
        } catch (Exception e){
            LogUtils.error(e);
        }
    }

}
