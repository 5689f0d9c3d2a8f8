package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stands in for the SVGA player's animation view (com.opensource.svgaplayer), which no registry
 * serves: a plain image view that shows a plain placeholder instead of an animation. Starting
 * it (b(), the name the app's code calls, as the shrunk library named it) plays no frames: the
 * animation ends at once and its callback's onFinished is told; d() stops it.
 */
public class SVGAImageView extends ImageView {

    private SVGAVideoEntity videoItem;
    private SVGACallback callback;
    private int loops;
    private boolean animating;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public int getLoops() {
        return loops;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public boolean isAnimating() {
        return animating;
    }

    /** Starts the animation: there are no frames, so it ends at once (after the current pass). */
    public void b() {
        animating = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (animating) {
                    animating = false;
                    if (callback != null) {
                        callback.onFinished();
                    }
                }
            }
        });
    }

    /** Stops the animation without telling its end. */
    public void d() {
        animating = false;
    }
}
