/*
 * Each heart is a small oval at the bottom centre, animated upward, sideways and to transparent
 * all at once, then removed when its animation ends, and the listener is told. startLove clears
 * the stopped flag and adds count hearts in one go. stopLove only keeps addLove from adding new
 * hearts, so flights already started still finish and still report.
 */
package com.dorvinia.lizhifm.views.love;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Random;

/**
 * Hearts that rise from the bottom of the layout and fade; each one is removed when its flight
 * ends and the listener is told.
 */
public class PeriscopeLayout extends RelativeLayout {

    /** Told each time a heart has finished its flight and left the layout. */
    public interface OnCountFinishListener {
        void onLoveImgFinish();
    }

    static final long FLIGHT_MS = 1500;
    private static final int[] COLORS = {0xfffe5353, 0xffffc341, 0xff66bb6a, 0xff42a5f5};

    private final Random random = new Random();
    private OnCountFinishListener listener;
    /**
     * Set by stopLove, cleared at the start of each startLove, and read only in addLove.
     */
    private boolean stopped;

    public PeriscopeLayout(Context context) {
        this(context, null);
    }

    public PeriscopeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCountFinishListener(OnCountFinishListener listener) {
        this.listener = listener;
    }

    /** Sends up count hearts; none after stopLove. */
    public void startLove(int count) {
        stopped = false;
        for (int i = 0; i < count; i++) {
            addLove();
        }
    }

    public void stopLove() {
        stopped = true;
    }

    private void addLove() {
        if (stopped) {
            return;
        }
        // 24 dp converted to pixels; Math.max keeps the size at least 1 when the conversion would
        // truncate to 0.
        int size = Math.max(1, (int) (24 * getResources().getDisplayMetrics().density));
        ShapeDrawable heart = new ShapeDrawable(new OvalShape());
        // Each heart gets a colour picked at random from COLORS.
        heart.getPaint().setColor(COLORS[random.nextInt(COLORS.length)]);
        heart.setIntrinsicWidth(size);
        heart.setIntrinsicHeight(size);
        final ImageView view = new ImageView(getContext());
        view.setImageDrawable(heart);
        // The bottom and centre rules give every heart the same start point, and the animators
        // move it from there.
        LayoutParams params = new LayoutParams(size, size);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        addView(view, params);
        // Negative because upward translationY is negative. The heart rises the layout's height,
        // or eight sizes if that is larger, so a 24 px heart in an unmeasured layout (height 0)
        // rises 192 px.
        float rise = -Math.max(getHeight(), size * 8);
        AnimatorSet set = new AnimatorSet();
        // Sideways drift is a random factor in [-0.5, 0.5) times four sizes, so at most two sizes
        // either way; alpha falls from 1 to 0 over the same span.
        set.playTogether(ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0, rise),
                ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0, (random.nextFloat() - 0.5f) * size * 4),
                ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f));
        set.setDuration(FLIGHT_MS);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the view here keeps finished hearts from piling up as children of the
                // layout.
                removeView(view);
                if (listener != null) {
                    listener.onLoveImgFinish();
                }
            }
        });
        set.start();
    }
}
