/*
 * Renders one seat of a fun-mode seat list as a fixed-height row. The constructors inflate and
 * bind the layout, start an entrance animation and round the avatar frame, and setData then fills
 * the name, avatar, charm count and icons from a LiveFunSeat. setData and onAttachedToWindow both
 * go through setSpeakAniStart, which owns the looping pulse on mHeatBeat, and onDetachedFromWindow
 * cancels it. setSpeakAniStart reads the stored seat, so setData must have stored a non-null seat
 * first.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.mine.views.ICustomLayout;
import com.dorvinia.lizhifm.common.base.listeners.live.IItemView;
import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DisplayUtils;
import com.dorvinia.lizhifm.common.base.utils.imageloader.ImageLoader;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunSeat;

/**
 * The bound views come from item_live_fun_do_moment_list, so each id must exist in that layout or
 * binding fails.
 */
public class FunDoMomentIemView extends ConstraintLayout implements ICustomLayout, IItemView<LiveFunSeat> {
    @BindView(com.dorvinia.lizhifm.livebusiness.R.id.tv_agree)
    EmojiTextView mName;
    @BindView(R.id.net_checker_check_btn)
    FrameLayout mFrameLayoutAvatar;
    @BindView(R.id.net_checker_report_btn)
    ImageView mAvatar;
    @BindView(R.id.txt_click_copy)
    ImageView mFunMask;
    @BindView(R.id.tv_start_check)
    IconFontTextView mChairIcon;
    @BindView(R.id.notify_message_list)
    ImageView mLikeIcon;
    @BindView(R.id.notify_msg_list_empty)
    TextView mLikeCount;
    @BindView(com.dorvinia.lizhifm.livebusiness.R.id.tv_disagree)
    ImageView mHeatBeat;

    /**
     * The last item passed to setData. When it is null, setData leaves every view as it was.
     */
    private LiveFunSeat seat;
    /**
     * Replaced rather than reused each time the pulse restarts, so a cancel call acts on the set
     * that is currently running.
     */
    private AnimatorSet speakAnimatorSet = new AnimatorSet();
    /**
     * Set once the exit animation has run and never cleared, so a single view instance plays that
     * animation at most once.
     */
    private boolean exitPlayed = false;
    private static final int ITEM_HEIGHT = DisplayUtils.dpToPx(120f);

    public FunDoMomentIemView(Context context) {
        this(context, null);
    }

    public FunDoMomentIemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FunDoMomentIemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }


    @Override
    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Inflation must come before ButterKnife.bind, because binding looks up the ids among the
        // inflated children.
        inflate(context, getLayoutRes(), this);
        ButterKnife.bind(this);

        // Sets full width and the fixed 120 dp height as the view's own params; a parent that adds
        // the view with other params would replace them.
        ViewGroup.LayoutParams layoutParams = generateDefaultLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ITEM_HEIGHT;
        setLayoutParams(layoutParams);

        // The entrance animation starts as soon as the view is constructed, before any data
        // arrives; it only moves mHeatBeat.
        getEnterAnimator().start();

        // ViewOutlineProvider exists from API 21, so older devices skip the rounded outline.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            enableOutlineClip();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void enableOutlineClip() {
        // The radius is in pixels, not dp, so the rounding looks smaller on denser screens.
        final float radius = 30;
        ViewOutlineProvider viewOutlineProvider = new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(),
                        radius);
            }
        };
        mFrameLayoutAvatar.setOutlineProvider(viewOutlineProvider);
    }


    @Override
    public int getLayoutRes() {
        return com.dorvinia.lizhifm.livebusiness.R.layout.item_live_fun_do_moment_list;
    }

    @Override
    public void setData(int position, LiveFunSeat data) {
        seat = data;
        if (seat != null) {
            // Branch for a seat with no user object: the label becomes the 1-based seat number,
            // for example position 0 shows seat 1.
            if (seat == null || seat.user == null) {
                mLikeIcon.setVisibility(View.GONE);
                mFunMask.setVisibility(View.GONE);
                speakAnimatorSet.cancel();
                mName.setText(getResources().getString(
                        com.dorvinia.lizhifm.livebusiness.R.string.live_fun_seat_position, (position + 1)));
                // A positive userId without user details keeps the avatar and heat icon visible.
                // Zero or a negative value means an empty chair, shown by the chair icon alone.
                if (seat.userId > 0) {
                    mChairIcon.setVisibility(View.GONE);
                    mAvatar.setVisibility(View.VISIBLE);
                    mHeatBeat.setVisibility(View.VISIBLE);
                } else {
                    mChairIcon.setVisibility(View.VISIBLE);
                    mHeatBeat.setVisibility(View.GONE);
                    mAvatar.setVisibility(View.GONE);
                }
            } else {
                // Occupied seat with user details: the icons switch to the avatar state before the
                // portrait loads.
                mLikeIcon.setVisibility(View.VISIBLE);
                mAvatar.setVisibility(View.VISIBLE);
                mChairIcon.setVisibility(View.GONE);
                mHeatBeat.setVisibility(View.VISIBLE);

                ImageLoader.getInstance()
                        .load(seat.user != null ? seat.user.portrait : "")
                        .circle()
                        .centerCrop()
                        .dontAnimate()
                        .placeholder(com.dorvinia.lizhifm.livebusiness.R.drawable.default_user_cover)
                        .into(mAvatar);

                // Starts or keeps the pulse for other users' seats and cancels it for the
                // logged-in user's own seat.
                setSpeakAniStart();


                mName.setText(seat.user.name);
                mLikeCount.setText("" + seat.charm);
                updateHeatIcon();
            }

            // pending state 1 plays the exit animation once, 2 hides the heat icon
            if (seat.pendingState == 1 && !exitPlayed) {
                getExitAnimator().start();
                exitPlayed = true;
            }
            // Runs after the branches above, so for state 2 it overrides their VISIBLE setting on
            // mHeatBeat.
            if (seat.pendingState == 2) {
                mHeatBeat.setVisibility(View.GONE);
            }
        }
    }

    public void setSpeakAniStart() {
        // The pulse runs only for a positive userId that LiveUser.isLoginUser does not report as
        // the current user.
        if (!LiveUser.isLoginUser(seat.userId) && seat.userId > 0) {
            mFunMask.setVisibility(View.VISIBLE);
            if (!speakAnimatorSet.isRunning()) {//保证动画只被开启一次
                // A set cancelled on detach or for an empty seat is replaced, so restarts do not
                // pile more animators into it.
                speakAnimatorSet.cancel();
                speakAnimatorSet = new AnimatorSet();
                ObjectAnimator scaelX = ObjectAnimator.ofFloat(mHeatBeat, "scaleX", 1f, 1.2f, 1f);
                ObjectAnimator scaelY = ObjectAnimator.ofFloat(mHeatBeat, "scaleY", 1f, 1.2f, 1f);
                ObjectAnimator translateAlpha = ObjectAnimator.ofFloat(mHeatBeat, "alpha", 1f, 0.8f, 1f);
                scaelX.setRepeatCount(ObjectAnimator.INFINITE);
                scaelY.setRepeatCount(ObjectAnimator.INFINITE);
                translateAlpha.setRepeatCount(ObjectAnimator.INFINITE);
                // Duration set on the set applies to each child, so every cycle of growing to 1.2x
                // and dimming to 0.8 alpha and back lasts one second, after an 800 ms initial
                // delay.
                speakAnimatorSet.setDuration(1 * 1000);
                speakAnimatorSet.setStartDelay(800);
                speakAnimatorSet.play(scaelX)
                        .with(scaelY)
                        .with(translateAlpha);
                speakAnimatorSet.start();
            }
        } else {
            // Own seat or no user id: stop the pulse and hide both the heat icon and the mask.
            speakAnimatorSet.cancel();
            mHeatBeat.setVisibility(View.GONE);
            mFunMask.setVisibility(View.GONE);
        }
    }

    /**
     * Returns a new, unstarted set on each call: over 800 ms, mHeatBeat fades from 0 to 1 while
     * rising from 200 px below into place.
     */
    public AnimatorSet getEnterAnimator() {
        //进入动画
        ObjectAnimator translateAlpha = ObjectAnimator.ofFloat(mHeatBeat, "alpha", 0, 1);
        ObjectAnimator translateY = ObjectAnimator.ofFloat(mHeatBeat, "translationY", 200, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(translateAlpha).with(translateY);
        animatorSet.setDuration(800);
        return animatorSet;
    }


    /**
     * Mirror of the entrance animation: mHeatBeat fades out while sliding 200 px down, and it is
     * hidden when the set ends.
     */
    public AnimatorSet getExitAnimator() {
        //退出动画
        ObjectAnimator translateAlpha = ObjectAnimator.ofFloat(mHeatBeat, "alpha", 1, 0);
        ObjectAnimator translateY = ObjectAnimator.ofFloat(mHeatBeat, "translationY", 0, 200);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(translateAlpha).with(translateY);
        animatorSet.setDuration(800);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mHeatBeat.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return animatorSet;
    }


    /**
     * A negative charm selects the blue icon, while zero and positive values keep red; for
     * example, -5 gives heat_blue and 0 gives heat_red.
     */
    private void updateHeatIcon() {
        int iconRes = com.dorvinia.lizhifm.livebusiness.R.drawable.heat_red;
        if (seat != null && seat.charm < 0) {
            iconRes = com.dorvinia.lizhifm.livebusiness.R.drawable.heat_blue;
        }
        mLikeIcon.setImageResource(iconRes);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the pulse that onDetachedFromWindow cancelled, but only for seats that have
        // user details.
        if (seat != null && seat.user != null) {
            setSpeakAniStart();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelled before super so the endlessly repeating pulse stops once the view leaves the
        // window.
        speakAnimatorSet.cancel();
        super.onDetachedFromWindow();
    }

}
