/*
 * Shares text and images to Weibo through the shared share handler rather than through HTTP
 * requests. Each share method builds a WeiboMultiMessage from a text object and, when there is a
 * bitmap, an image object, then hands it to the handler from ShareHandlerHolder if one exists; the
 * URL variant first registers the app and loads the image with Glide, falling back to a text-only
 * share when the load fails.
 */
package com.dorvinia.lizhifm.share.weibo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.dorvinia.lizhifm.config.ShareHandlerHolder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * 微博 statuses 接口。
 */
public class WeiboStatusesApi extends WeiboBaseApi {
    /**
     * Maps the integer keys 0 to 5 to statuses endpoints of the Weibo API.
     */
    private static final SparseArray<String> STATUS_URLS = new SparseArray<String>();

    static {
        // https://api.weibo.com/2/statuses/friends_timeline.json
        STATUS_URLS.put(0, "https://api.weibo.com/2/statuses/friends_timeline.json");
        // https://api.weibo.com/2/statuses/mentions.json
        STATUS_URLS.put(1, "https://api.weibo.com/2/statuses/mentions.json");
        // https://api.weibo.com/2/statuses/repost.json
        STATUS_URLS.put(3, "https://api.weibo.com/2/statuses/repost.json");

        // https://api.weibo.com/2/statuses/update.json
        STATUS_URLS.put(2, "https://api.weibo.com/2/statuses/update.json");
        // https://api.weibo.com/2/statuses/upload.json
        STATUS_URLS.put(4, "https://api.weibo.com/2/statuses/upload.json");
        // https://api.weibo.com/2/statuses/upload_url_text.json
        STATUS_URLS.put(5, "https://api.weibo.com/2/statuses/upload_url_text.json");
    }

    public WeiboStatusesApi(Context context, String appKey, Oauth2AccessToken accessToken) {
        super(context, appKey, accessToken);
    }

    /**
     * Sends the title as a text-only message with an empty action URL.
     */
    public void shareText(Activity activity, String title, String pic, String host, final RequestListener listener) {
        //分享文字
        sendTextMessage(title, "", activity);
    }

    /**
     * Sends text and image together without the app registration that shareImageFromUrl does
     * first.
     */
    public void shareImage(Activity activity, String title, final Bitmap bitmap, String pic, String host, final RequestListener listener) {
        //分享图片
        // 创建多媒体（文字、图片）消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        // The text has an empty action URL here, unlike the URL-based share.
        weiboMessage.textObject = buildTextObject(title, "");
        weiboMessage.imageObject = buildImageObject(bitmap);
        // 发送请求消息到微博，唤起微博分享界面
        WbShareHandler wbShareHandler = ShareHandlerHolder.getShareHandler();
        if (wbShareHandler != null) {
            wbShareHandler.shareMessage(weiboMessage, false);
        }
    }

    public void shareImageFromUrl(final Activity activity, final String title, final String imageUrl, String pic, String host, String browserUrl, final RequestListener listener) {
        boolean result = false;
        try {
            // A null handler makes this call throw, the exception is caught, and result stays
            // false, so the method returns without sharing.
            result = ShareHandlerHolder.getShareHandler().registerApp();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!result) {
            LogUtils.error("SinaWeibo SDK RegisterApp failed!");
            return;
        }

        // Loading is asynchronous, so the share happens later in one of the two callbacks below,
        // never in this method.
        Glide.with(activity).load(imageUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                showBitmap(resource, glideAnimation);
            }

            public void showBitmap(Bitmap loadedImage, GlideAnimation<? super Bitmap> glideAnimation) {
                LogUtils.debug("StatusesAPI onLoadingComplete imageUri=%s", imageUrl);

                // 创建多媒体（文字、图片）消息
                WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
                // The image URL is set as the text's action URL in both the success and the
                // failure path.
                weiboMessage.textObject = buildTextObject(title, imageUrl);
                weiboMessage.imageObject = buildImageObject(loadedImage);

                WbShareHandler wbShareHandler = ShareHandlerHolder.getShareHandler();
                if (wbShareHandler != null) {
                    wbShareHandler.shareMessage(weiboMessage, false);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                LogUtils.debug("StatusesAPI onLoadingFailed imageUri=%s", imageUrl);
                // Failure still shares: the title goes out as text with the image URL as its
                // action URL.
                sendTextMessage(title, imageUrl, activity);
            }
        });
    }

    /**
     * When ShareHandlerHolder has no handler, the message is dropped with no log or callback.
     */
    private void sendTextMessage(String content, String actionUrl, Activity activity) {
        // 创建微博分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.textObject = buildTextObject(content, actionUrl);
        // 发送请求消息到微博，唤起微博分享界面
        WbShareHandler wbShareHandler = ShareHandlerHolder.getShareHandler();
        if (wbShareHandler != null) {
            wbShareHandler.shareMessage(weiboMessage, false);
        }
    }

    /**
     * 创建多媒体（文本）消息对象。
     *
     * @return 多媒体（文本）消息对象。
     */
    private TextObject buildTextObject(String fullContent, String actionUrl) {
        TextObject textObject = new TextObject();
        textObject.text = fullContent;
        textObject.actionUrl = actionUrl;
        return textObject;
    }

    /**
     * Wraps the bitmap in the SDK image object as given.
     */
    private ImageObject buildImageObject(Bitmap bitmap) {
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(bitmap);
        return imageObject;
    }
}
