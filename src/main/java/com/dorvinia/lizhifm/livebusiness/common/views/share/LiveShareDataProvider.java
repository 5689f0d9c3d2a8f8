/*
 * Builds the key/value map a share action uses for a live room. It takes the room from
 * LiveCacheManager, the host's user data from UserPlusStorage, and optional overrides from a
 * LiveShareInfoBean. getEditShareView fills the map and puts its text into an edit box.
 * getShareData fills the map only when it is still empty; otherwise it takes the text the user
 * edited. setShareInfo must come before the map is filled for its overrides and mini-program
 * fields to apply. Thumbnails load asynchronously into shareImageData, with a static default
 * thumbnail as the fallback, and destroy drops the context and clears the map.
 */
package com.dorvinia.lizhifm.livebusiness.common.views.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.models.bean.live.Live;
import com.dorvinia.lizhifm.common.base.models.storage.UserPlusStorage;
import com.dorvinia.lizhifm.common.base.utils.ImageUtils;
import com.dorvinia.lizhifm.common.base.utils.imageloader.ImageLoader;
import com.dorvinia.lizhifm.share.ShareViewAndDataProvider;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveShareInfoBean;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.LiveCacheManager;
import com.dorvinia.lizhifm.util.UrlUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.HashMap;

public class LiveShareDataProvider extends ShareViewAndDataProvider {

    private Context context;
    private View shareView;
    private EditText editText;
    private long liveId;
    /**
     * Reused across fills and never cleared except by destroy, so keys from an earlier fill, such
     * as imageUrl, stay unless overwritten.
     */
    private HashMap<String, String> shareData;


    /**
     * Set only by applyShareInfo from showTitle and showSubtitle; while null, the getters fall
     * back to string resources.
     */
    private String shareTitle = null;
    private String shareMsg = null;

    private LiveShareInfoBean shareInfo;

    /**
     * Filled later by the setShareInfo callback and read only in the mini-program branch, so a
     * share made before the load finishes gets whatever value it holds at that moment.
     */
    private String shareImageData = "";
    private String defaultImageUrl = UrlUtils.formatUrl("https://cdn.share.example/web_res/share/logo320.jpg");
    /**
     * Static, so one loaded default serves all instances.
     */
    private static String defaultShareImage = "";

    public LiveShareDataProvider(Context context, long liveId) {
        this.context = context;
        this.liveId = liveId;
        shareView = LayoutInflater.from(context).inflate(R.layout.view_edit_share_feed, null);
        editText = (EditText) shareView.findViewById(R.id.edit_share_input_content);
        shareData = new HashMap<>();

        loadDefaultShareImage();
    }

    @Override
    public View getEditShareView() {
        // The type passed here is -1000, never 22, so the mini-program branch is skipped and the
        // edit box gets the text.
        fillShareData(true, -1000);
        return shareView;
    }

    private void fillShareData(boolean isShare, int shareType) {
        // Does nothing if the id is not positive, the context is null (as after destroy) or the
        // room is not cached; the map then keeps its previous contents.
        if (liveId > 0 && context != null) {
            Live live = LiveCacheManager.getInstance().getLive(liveId);
            if (live != null) {
                UserPlus userPlus = UserPlusStorage.getInstance().getUserPlus(live.jockey);

                SimpleUser user = null;
                if (userPlus != null) {
                    user = userPlus.user;
                }
                String userName = "";
                if (user != null) {
                    userName = user.name;
                }

                String title;
                // A paid room's title names both host and room; any other room's title names only
                // the host.
                if (live.isPayLive()) {
                    title = context.getResources().getString(R.string.share_pay_live_title, userName, live.name);
                } else {
                    title = context.getResources().getString(R.string.share_new_live_playing, userName);
                }
                String comment = buildComment(live, userPlus);
                shareData.put("keysharetype", "keyshareurl");
                shareData.put("SHARE_TYPE", "web");
                shareData.put("title", title);
                shareData.put("titleUrl", live.shareUrl);
                shareData.put("comment", comment);
                shareData.put("text", title);
                // A paid room uses its cover and any other room uses the host avatar when it is
                // non-empty; otherwise imageUrl is left as it was.
                if (live.isPayLive()) {
                    shareData.put("imageUrl", live.getCover());
                } else if (user != null && !StringUtils.isNullOrEmpty(user.getImage())) {
                    shareData.put("imageUrl", user.getImage());
                }
                shareData.put("url", live.shareUrl);
                shareData.put("radioIntro", live.text);
                shareData.put("site", context.getString(R.string.app_name));
                shareData.put("siteUrl", context.getString(R.string.website));
                shareData.put("id", String.valueOf(liveId));

                // The mini-program fields need type 22 and a shareInfo with both pagePath and
                // miniProgramId; otherwise SHARE_TYPE stays "web".
                if (shareType == 22 && shareInfo != null && !StringUtils.isEmpty(shareInfo.pagePath)) {
                    if (!StringUtils.isEmpty(shareInfo.miniProgramId)) {
                        shareData.put("SHARE_TYPE", "mini_program");
                        shareData.put("user_name", shareInfo.miniProgramId);
                        shareData.put("path", shareInfo.pagePath);
                        shareData.put("web_page_url", shareInfo.url);
                        shareData.put("imageData", shareImageData);
                    }
                }

                //如果有设置分享文案信息，重新赋值到分享内容上
                applyShareInfo(shareInfo);

                if (isShare) {
                    // Only the getEditShareView path seeds the edit box; getShareData's first fill
                    // leaves it untouched.
                    editText.setText(shareData.get("text"));
                }
                // Runs last so titleUrl follows a url that applyShareInfo may have replaced.
                redirectUrl(shareData);
            }
        }
    }

    private String buildComment(Live live, UserPlus user) {
        // Order of choice: the shareInfo description, then a paid room's text, then "FM" plus the
        // host's waveband (waveband "88" gives "FM88"), then a default resource string.
        if (shareInfo != null && !StringUtils.isNullOrEmpty(shareInfo.description)) {
            return shareInfo.description;
        }
        if (live != null && live.isPayLive() && !StringUtils.isNullOrEmpty(live.text)) {
            return live.text;
        } else if (user != null && !StringUtils.isNullOrEmpty(user.waveband)) {
            String comment = "FM" + user.waveband;
            return comment;
        } else {
            return context.getResources().getString(R.string.share_from_lizhi);
        }
    }

    @Override
    public HashMap<String, String> getShareData(int type) {
        // An empty map means nothing has been built yet. Otherwise the user's edited text replaces
        // "text", overriding any title-derived value.
        if (shareData.isEmpty()) {
            fillShareData(false, type);
        } else {
            String text = editText.getText().toString();
            shareData.put("text", text);
        }

        // Returns a copy, so callers changing it do not alter the stored map.
        return new HashMap<>(shareData);
    }

    @Override
    public void destroy() {
        // With the context gone, later fills are skipped and the title and message getters fall
        // back to null.
        context = null;
        if (shareView != null && shareView.getParent() != null) {
            try {
                // Detaching the view lets it be attached elsewhere later; any failure is only
                // logged.
                ViewGroup vg = (ViewGroup) shareView.getParent();
                vg.removeView(shareView);
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
        if (shareData != null) {
            shareData.clear();
        }
    }

    @Override
    public String getShareTitle() {
        // Prefers the shareInfo showTitle, then a resource string, and returns null once destroy
        // has run.
        return !StringUtils.isNullOrEmpty(shareTitle) ? shareTitle : context == null ? null : context.getString(R.string.live_call_share_title);
    }

    @Override
    public String getShareMsg() {
        // Same order as getShareTitle, using showSubtitle and its own resource string.
        return !StringUtils.isNullOrEmpty(shareMsg) ? shareMsg : context == null ? null : context.getString(R.string.live_call_share_msg);
    }

    public void setShareInfo(LiveShareInfoBean shareInfo) {
        if (shareInfo != null) {
            // A null argument is ignored and keeps any earlier info. The thumbnail loads from the
            // info's imageUrl, or from the default address when that is empty.
            this.shareInfo = shareInfo;

            String imageUrl = defaultImageUrl;
            if (!StringUtils.isNullOrEmpty(this.shareInfo.imageUrl)) {
                imageUrl = this.shareInfo.imageUrl;
            }
            LogUtils.debug("分享图片缩略图地址: %s", imageUrl);
            ImageLoader.getInstance().load(imageUrl).asBitmap().into(new ImageLoader.ImageLoadCallback() {
                @Override
                public void onResourceReady(String url, View view, Bitmap bitmap) {
                    super.onResourceReady(url, view, bitmap);
                    // The loaded bitmap is turned into share thumbnail data with 368640 passed as
                    // the limit to getShareThumbData.
                    shareImageData = ImageUtils.getShareThumbData(url, ImageUtils.bitmapToBytes(bitmap), 368640);
                    LogUtils.debug("分享图片缩略图: %s", shareImageData);
                }

                @Override
                public void onException(String url, View view, Exception e) {
                    super.onException(url, view, e);
                    LogUtils.debug("分享图片缩略图异常: %s %s", url, e == null ? "" : e.getMessage());
                    // On failure this copies whatever the shared default holds at this moment,
                    // which may still be unset if its own load has not finished.
                    shareImageData = defaultShareImage;
                }
            });
        }
    }

    private void loadDefaultShareImage() {
        // Loads only while the static value is empty, so instances created before the first load
        // ends each start one. A failed load leaves it empty, so the next instance tries again.
        if (StringUtils.isNullOrEmpty(defaultShareImage)) {
            ImageLoader.getInstance().load(defaultImageUrl).asBitmap().into(new ImageLoader.ImageLoadCallback() {
                @Override
                public void onResourceReady(String url, View view, Bitmap bitmap) {
                    super.onResourceReady(url, view, bitmap);
                    defaultShareImage = ImageUtils.getShareThumbData(url, ImageUtils.bitmapToBytes(bitmap), 368640);
                    LogUtils.debug("分享默认图片缩略图: %s", defaultShareImage);
                }

                @Override
                public void onException(String url, View view, Exception e) {
                    super.onException(url, view, e);
                    LogUtils.debug("分享默认图片缩略图异常: %s %s", url, e == null ? "" : e.getMessage());
                }
            });
        }
    }

    /**
     * Only non-empty fields override. showTitle and showSubtitle go to the title and message
     * getters rather than into the map.
     */
    public void applyShareInfo(LiveShareInfoBean shareInfo) {
        if (shareInfo != null) {
            if (!StringUtils.isNullOrEmpty(shareInfo.imageUrl)) {
                shareData.put("imageUrl", shareInfo.imageUrl);
            }
            if (!StringUtils.isNullOrEmpty(shareInfo.title)) {
                shareData.put("title", shareInfo.title);
                shareData.put("text", shareInfo.title);
            }
            if (!StringUtils.isNullOrEmpty(shareInfo.url)) {
                shareData.put("url", shareInfo.url);
            }
            if (!StringUtils.isNullOrEmpty(shareInfo.description)) {
                shareData.put("radioIntro", shareInfo.description);
            }
            if (!StringUtils.isNullOrEmpty(shareInfo.showTitle)) {
                shareTitle = shareInfo.showTitle;
            }
            if (!StringUtils.isNullOrEmpty(shareInfo.showSubtitle)) {
                shareMsg = shareInfo.showSubtitle;
            }
        }
    }

    /**
     * The address the share's title links to follows the address it finally shares (which the
     * share info may have replaced).
     */
    private void redirectUrl(HashMap<String, String> data) {
        // With no url entry, titleUrl keeps the room's shareUrl set earlier.
        String url = data.get("url");
        if (!StringUtils.isNullOrEmpty(url)) {
            data.put("titleUrl", url);
        }
    }
}
