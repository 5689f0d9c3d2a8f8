/*
 * Plays a firework burst: a drawable is scaled up from zero and faded out at a given point, and a
 * particle burst is started from stored origin points. fireWork schedules three scale animations
 * 100 ms apart, and only the third may pass start. That flag stores maxParticles, originYs and
 * originXs and makes the animator's start callback call emit. emit builds one c per index of
 * originYs, paired with originXs at the same index, and passes them to a new d. Image views are
 * taken from and returned to recycledViews, so views from a finished burst are reused by the next
 * one.
 */
package com.dorvinia.lizhifm.livebusiness.common.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.plattysoft.leonids.c;
import com.plattysoft.leonids.d;
import com.dorvinia.lizhifm.livebusiness.live.views.activitys.LiveStudioActivity;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.LinkedList;

/**
 * 烟花动画
 */
@NBSInstrumented
public class FireWorkView extends FrameLayout {

    /*同时绽放的最大粒子数*/
    private int maxParticles;

    /*爆炸起爆点坐标*/
    private int[] originYs;
    /**
     * Filled only by animateFirework when start is true; emit reads both arrays by the same index,
     * so originXs needs at least as many entries as originYs.
     */
    private int[] originXs;

    /**
     * Set to false by stop, and only when a particle system has already been created.
     */
    boolean active = true;

    /*对粒子的的管理类*/
    private d particleSystem;
    /**
     * Views whose animation ended or was cancelled; obtainImageView takes from the front of this
     * list before creating new ones.
     */
    private LinkedList<ImageView> recycledViews = new LinkedList<>();

    /**
     * Final scale of each animation; the fade in animateFirework uses endValue minus the current
     * scale as alpha, so with the default 2.0 alpha falls from 1 to 0 over the second half.
     */
    private float endValue = 2.0f;

    public FireWorkView(Context context) {
        this(context, null);
    }

    public FireWorkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FireWorkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        long start = System.currentTimeMillis();
        setup(context);
        // The log call also increments the shared LiveStudioActivity.mTaskId counter as a side
        // effect.
        LogUtils.debug("LiveStudioActivity Task: TaskId=%s,onCreate,setContentView FireWorkView 耗时：%s", ++LiveStudioActivity.mTaskId, System.currentTimeMillis() - start);
    }

    private void setup(Context context) {

    }

    /**
     * Depends on animateFirework having run with start true first; until then originYs is null and
     * reading its length throws. Each call replaces particleSystem with a new d, so stop reaches
     * only the latest one.
     */
    public void emit(int[] ys, int[] xs) {
        /*新建一个数组存取信号点的x，y坐标*/
        c[] emitterofSparticle = new c[originYs.length];

        /*信号点赋值*/
        for (int i = 0; i < originYs.length; i++) {
            emitterofSparticle[i] = new c(originXs[i], originYs[i]);
        }

        /*对粒子系统的初始化*/
        particleSystem = new d(this, maxParticles, emitterofSparticle, 2000);
        particleSystem.b(0.5f,1.0f);/*粒子初始化的大小*/
        particleSystem.a(0.1f,0.5f);/*粒子生命时长*/
        particleSystem.c(90, 180);/*粒子移动角度*/
        particleSystem.a(200, new AccelerateInterpolator());/*粒子消失变化*/

        /*开始发射*/
        particleSystem.a(ys,xs,maxParticles);
    }

    public void stop() {
        if (particleSystem != null){
            particleSystem.a();
            active = false;
        }
    }


    /**
     * 烟花效果
     * @param originX x坐标
     * @param originY y坐标
     * @param imageRes 图标资源
     * @param start 是否需要粒子系统重绘
     * @param xreserve 粒子最大数量
     */
    public void fireWork(final int originX, final int originY, final @DrawableRes int imageRes, final boolean start, final int xreserve , final int[] ys, final int[] xs) {
        // Timeline: the first burst starts at once, the second after 100 ms and the third after
        // 200 ms; each runs 600 ms, so the last ends about 800 ms after the call.
        animateFirework(originX, originY, imageRes, false, xreserve, ys, xs);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animateFirework(originX, originY, imageRes, false, xreserve, ys, xs);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Only this third burst receives start, so the particle origins are stored
                        // and emit runs once per fireWork call, when this animation starts.
                        animateFirework(originX, originY, imageRes, start, xreserve, ys, xs);
                    }
                }, 100);
            }
        }, 100);

    }

    /**
     * 单次烟花的缩放动画
     */
    private void animateFirework(final int originX, final int originY, final @DrawableRes int imageRes, final boolean start, final int xreserve, final int[] ys, final int[] xs) {
        final ImageView imageView = obtainImageView(originX, originY, imageRes);
        imageView.setVisibility(View.VISIBLE);
        addView(imageView);
        // Stored before the animator starts, because onAnimationStart calls emit, which reads
        // these fields.
        if (start) {
            maxParticles = xreserve;
            originYs = ys;
            originXs = xs;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, endValue);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //获取当前动画的缩放值，0到endValue之间
                float currentValue = (float) animation.getAnimatedValue();
                imageView.setScaleX(currentValue);
                imageView.setScaleY(currentValue);

                //当缩放超过终值的一半时，开始渐变消失
                if (currentValue / endValue > 0.5f) {
                    // Worked example with endValue 2.0: at scale 1.5 alpha is 0.5 and at 2.0 it is
                    // 0; below scale 1.0 the alpha of 1 set in onAnimationStart stays.
                    imageView.setAlpha(endValue - currentValue);
                }

            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator arg0) {
                // Cancel and end both remove the view and return it to the pool, so the view goes
                // back to recycledViews on either path.
                removeView(imageView);
                recycleView(imageView);
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                removeView(imageView);
                recycleView(imageView);
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationStart(Animator arg0) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setScaleX(0);
                imageView.setScaleY(0);
                // Resets state left from a recycled view's earlier run, which finished at full
                // scale and alpha 0.
                imageView.setAlpha(1f);
                if (start) {
                    emit(new int[]{originX, originY}, new int[]{originX, originY});
                }

            }
        });

        //设置速度，慢-快-慢
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(600);
        animator.start();

    }

    private ImageView obtainImageView(int x, int y, @DrawableRes int imageRes) {

        ImageView imageView = null;
        FrameLayout.LayoutParams layoutParams = null;
        // A recycled view keeps its earlier LayoutParams, which are reused and only get their
        // margins rewritten below.
        if (recycledViews.size() > 0) {
            imageView = recycledViews.removeFirst();
            layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        } else {
            imageView = new ImageView(getContext());
        }

        // The bitmap is decoded again on every call, including for a recycled view.
        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), imageRes);
        imageView.setImageBitmap(bitmap);
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        // Centres the image on (x, y): a 100×60 bitmap at (300, 200) gets leftMargin 250 and
        // topMargin 170.
        layoutParams.leftMargin = x - bitmap.getWidth() / 2;
        layoutParams.topMargin = y - bitmap.getHeight() / 2;

        imageView.setLayoutParams(layoutParams);

        return imageView;
    }

    private void recycleView(ImageView v) {
        recycledViews.add(v);
    }


    /**
     * The field is read on every animation update, so a change also affects animations already
     * running.
     */
    public void setEndValue(float endValue) {
        this.endValue = endValue;
    }
}
