package com.dorvinia.lizhifm.livebusiness.common.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dorvinia.lizhifm.common.base.models.bean.live.LiveWebAnimEffect;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveBigGiftComponent;
import com.dorvinia.lizhifm.livebusiness.common.utils.SvgaUtils;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

/**
 * The layout a live room shows an SVGA gift animation in: the animation of the gift's package
 * plays once, and at its end the presenter is told to close it and show the next one. Another
 * hit of the gift being shown is counted on it.
 */
public class LiveSvgaLayout extends FrameLayout {

    private final SVGAImageView svgaView;
    private LiveBigGiftComponent.IPresenter presenter;
    private LiveWebAnimEffect current;
    private boolean showing;
    private int hitCount;

    public LiveSvgaLayout(Context context) {
        this(context, null);
    }

    public LiveSvgaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        svgaView = new SVGAImageView(context);
        addView(svgaView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        svgaView.setCallback(new SVGACallback() {
            @Override
            public void onPause() {
            }

            @Override
            public void onFinished() {
                if (presenter != null) {
                    presenter.closeSvgaView();
                } else {
                    setShowState(false);
                }
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int frame, double percentage) {
            }
        });
        setVisibility(GONE);
    }

    public void setPresenter(LiveBigGiftComponent.IPresenter presenter) {
        this.presenter = presenter;
    }

    /** Plays the animation of the effect's package (its address, or its package id as the key). */
    public void loadAnim(final LiveWebAnimEffect effect) {
        current = effect;
        hitCount = 1;
        setShowState(true);
        String key = effect.url != null ? SvgaUtils.getSvgaKey(effect.url) : String.valueOf(effect.packageId);
        SvgaUtils.loadSvga(new SVGAParser(getContext()), key, effect.url, key, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                svgaView.setVideoItem(videoItem);
                svgaView.setLoops(1);
                svgaView.b();
            }

            @Override
            public void onError() {
                closeView(false);
            }
        });
    }

    public boolean isShowing() {
        return showing;
    }

    public void setShowState(boolean show) {
        showing = show;
        if (!show) {
            svgaView.d();
            current = null;
        }
        setVisibility(show ? VISIBLE : GONE);
    }

    /** Whether effect is another hit of the gift being shown. */
    public boolean isAppendAnimEffect(LiveWebAnimEffect effect) {
        return showing && current != null && effect != null && current.transactionId == effect.transactionId
                && current.packageId == effect.packageId;
    }

    public void triggerDoubleHit() {
        hitCount++;
    }

    public int getHitCount() {
        return hitCount;
    }

    /** Stops and hides the animation; with notify the presenter goes on to the next one. */
    public void closeView(boolean notify) {
        setShowState(false);
        if (notify && presenter != null) {
            presenter.closeSvgaView();
        }
    }
}
