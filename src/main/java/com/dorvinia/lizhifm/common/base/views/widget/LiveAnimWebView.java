package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorvinia.lizhifm.common.base.models.bean.live.LiveWebAnimEffect;

/**
 * The web view a live room shows an H5 gift animation in: it loads the animation's page and is
 * shown while the animation runs; the page ends it (closeWebView through the JS bridge). Another
 * hit of the gift being shown is counted on it instead of queueing a new animation.
 */
public class LiveAnimWebView extends WebView {

    private LiveWebAnimEffect current;
    private boolean showing;
    private boolean loading;
    private int hitCount;

    public LiveAnimWebView(Context context) {
        this(context, null);
    }

    public LiveAnimWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loading = false;
            }
        });
        setVisibility(GONE);
    }

    public void loadAnimEffect(LiveWebAnimEffect effect) {
        current = effect;
        hitCount = 1;
        loading = true;
        setShowState(true);
        loadUrl(effect.url);
    }

    public boolean isShowing() {
        return showing;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setShowState(boolean show) {
        showing = show;
        if (!show) {
            loading = false;
            current = null;
        }
        setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Whether effect is another hit of the (ordinary) gift being shown. */
    public boolean isHitsTrade(LiveWebAnimEffect effect) {
        return sameShownGift(effect) && !effect.isSpecialGift;
    }

    /** Whether effect is another hit of the special (treasure) gift being shown. */
    public boolean isTreasureHitsTrade(LiveWebAnimEffect effect) {
        return sameShownGift(effect) && effect.isSpecialGift;
    }

    public void triggerDoubleHit() {
        hitCount++;
    }

    public void triggerTreasureHit() {
        hitCount++;
    }

    public int getHitCount() {
        return hitCount;
    }

    private boolean sameShownGift(LiveWebAnimEffect effect) {
        return showing && current != null && effect != null && current.transactionId == effect.transactionId
                && current.url != null && current.url.equals(effect.url);
    }
}
