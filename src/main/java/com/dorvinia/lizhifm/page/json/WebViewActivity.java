package com.dorvinia.lizhifm.page.json;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.activitys.JSWebViewActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.page.json.js.functions.ConfigShareUrlFunction;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DisplayUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.ValueCallbackWrapper;
import com.dorvinia.lizhifm.share.ShareViewAndDataProvider;
import com.dorvinia.lizhifm.share.ThirdPlatform;
import com.dorvinia.lizhifm.share.ThirdPlatformManager;

import java.util.HashMap;

/**
 * The in-app web page: the JS bridge page of JSWebViewActivity under a header whose title follows
 * the page, with a share button for shareable URLs (the page may set what is shared through
 * configShareUrl), a file chooser answered from the image picker, and a comment input that waits
 * for the keyboard to close.
 */
public class WebViewActivity extends JSWebViewActivity {

    public static final String URL_SHAREABLE = "urlShareable";
    public static final String IS_FULL = "isFull";
    public static final String IS_LIGHT = "isLight";
    public static final String EXTRA_DATA = "extraData";

    Header mHeader;
    View mRootLayout;
    EditText mCommentInput;
    boolean mUrlShareable;
    boolean mIsSoftKeyBoardShow;
    int mSoftKeyBoardHeight;
    ValueCallbackWrapper mLValueCallback;
    private ConfigShareUrlFunction.JsShareInfo mJsShareInfo;
    private SoftKeyboardLayoutListener mSoftKeyboardLayoutListener;

    public static Intent intentFor(Context context, String url, String title) {
        return intentFor(context, 0, url, false, false, false, null);
    }

    public static Intent intentFor(Context context, long targetId, String url, boolean urlShareable,
                                   boolean isFull, boolean isLight, String extraData) {
        IntentBuilder builder = new IntentBuilder(context, WebViewActivity.class);
        builder.putExtra(TARGETID, targetId);
        builder.putExtra(URL, url);
        builder.putExtra(URL_SHAREABLE, urlShareable);
        builder.putExtra(IS_FULL, isFull);
        builder.putExtra(IS_LIGHT, isLight);
        if (extraData != null) {
            builder.putExtra(EXTRA_DATA, extraData);
        }
        return builder.build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be in place before JSWebViewActivity looks up the web view.
        setLayout(R.layout.activity_webview);
        super.onCreate(savedInstanceState);
        if (isFinishing() || mWebView == null) {
            return;
        }
        mUrlShareable = getIntent().getBooleanExtra(URL_SHAREABLE, false);
        mHeader = (Header) findViewById(R.id.header);
        mRootLayout = findViewById(R.id.webview_root);
        mCommentInput = (EditText) findViewById(R.id.web_comment_input);
        // A height difference above a quarter of the screen is taken as the keyboard.
        mSoftKeyBoardHeight = DisplayUtils.getScreenHeight(this) / 4;

        findViewById(R.id.header_left_button).setOnClickListener(new BackClickListener(this));
        findViewById(R.id.header_right_button_1).setOnClickListener(new ShareClickListener(this));
        View more = findViewById(R.id.web_more_options);
        if (more != null) {
            more.setOnClickListener(new MoreOptionsClickListener(this));
        }
        if (mCommentInput != null) {
            mCommentInput.setOnClickListener(new CommentInputClickListener(this));
        }
        mWebView.setWebChromeClient(new FileChooserChromeClient(this));
        // Downloads go to whichever engine the page runs in.
        if (mWebView.x5WebView != null) {
            mWebView.x5WebView.setDownloadListener(new TbsDownloadListener(this));
        }
        if (mWebView.systemWebView != null) {
            mWebView.systemWebView.setDownloadListener(new ViewDownloadListener(this));
        }
        mSoftKeyboardLayoutListener = new SoftKeyboardLayoutListener(this);
        mRootLayout.getViewTreeObserver().addOnGlobalLayoutListener(mSoftKeyboardLayoutListener);
    }

    @Override
    protected void onDestroy() {
        if (mRootLayout != null && mSoftKeyboardLayoutListener != null) {
            mRootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(mSoftKeyboardLayoutListener);
        }
        // A chooser left open is answered so the page does not wait for ever.
        setLValueCallbackValue(null);
        mLValueCallback = null;
        super.onDestroy();
    }

    /**
     * What the page set through configShareUrl; it wins over the page's own URL and title.
     */
    public void setJsShareInfo(ConfigShareUrlFunction.JsShareInfo jsShareInfo) {
        mJsShareInfo = jsShareInfo;
        mUrlShareable = true;
        if (mHeader != null) {
            mHeader.setRightBtn1Shown();
        }
    }

    /**
     * Answers the pending file chooser with these files; null answers "nothing chosen".
     */
    void setLValueCallbackValue(Uri[] uris) {
        if (mLValueCallback == null) {
            return;
        }
        if (mLValueCallback.x5Callback != null) {
            mLValueCallback.x5Callback.onReceiveValue(uris);
        } else if (mLValueCallback.systemCallback != null) {
            mLValueCallback.systemCallback.onReceiveValue(uris);
        }
    }

    /**
     * Shares the page to a platform the user picks.
     */
    void shareUrl() {
        ThirdPlatformManager manager = ThirdPlatformManager.getInstance();
        ThirdPlatform[] platforms = manager.getPlatforms();
        if (platforms == null) {
            return;
        }
        if (mJsShareInfo != null && mJsShareInfo.platforms != null && mJsShareInfo.platforms.length > 0) {
            ThirdPlatform[] chosen = new ThirdPlatform[mJsShareInfo.platforms.length];
            int count = 0;
            for (int id : mJsShareInfo.platforms) {
                ThirdPlatform platform = manager.getPlatform(id);
                if (platform != null) {
                    chosen[count++] = platform;
                }
            }
            platforms = new ThirdPlatform[count];
            System.arraycopy(chosen, 0, platforms, 0, count);
        }
        manager.share(this, platforms, new PageShareProvider());
    }

    /**
     * The more button: the same share choice, since the page has no other options.
     */
    void showMoreOptionsDialog() {
        shareUrl();
    }

    /**
     * Opens the comment input with the keyboard.
     */
    void handleInputBarrageTextClick() {
        if (mCommentInput == null) {
            return;
        }
        mCommentInput.setVisibility(View.VISIBLE);
        mCommentInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(mCommentInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * The keyboard closed: an empty comment input is put away.
     */
    void handleSoftKeyboardClose(boolean byUser) {
        if (mCommentInput != null && StringUtils.isEmpty(mCommentInput.getText().toString())) {
            mCommentInput.clearFocus();
        }
    }

    /**
     * The page as share data: what configShareUrl set, else the page's URL and title.
     */
    private class PageShareProvider extends ShareViewAndDataProvider {

        @Override
        public View getEditShareView() {
            return null;
        }

        @Override
        public HashMap<String, String> getShareData(int platformId) {
            HashMap<String, String> data = new HashMap<>();
            data.put("url", mJsShareInfo != null && !StringUtils.isEmpty(mJsShareInfo.url) ? mJsShareInfo.url : getUrl());
            data.put("title", getShareTitle());
            data.put("text", getShareMsg());
            if (mJsShareInfo != null && !StringUtils.isEmpty(mJsShareInfo.imageUrl)) {
                data.put("imageUrl", mJsShareInfo.imageUrl);
            }
            return data;
        }

        @Override
        public String getShareTitle() {
            if (mJsShareInfo != null && !StringUtils.isEmpty(mJsShareInfo.title)) {
                return mJsShareInfo.title;
            }
            String title = null;
            if (mWebView != null && mWebView.x5WebView != null) {
                title = mWebView.x5WebView.getTitle();
            } else if (mWebView != null && mWebView.systemWebView != null) {
                title = mWebView.systemWebView.getTitle();
            }
            return title == null ? "" : title;
        }

        @Override
        public String getShareMsg() {
            return mJsShareInfo != null && mJsShareInfo.desc != null ? mJsShareInfo.desc : "";
        }

        @Override
        public void destroy() {
        }
    }
}
