/*
 * Wraps a seat container for a live room's fun mode. The constructor builds the container, and
 * lifecycle calls and gift effects are passed straight through to it. applyFunSwitch restyles the
 * container for the bonus layout or the plain one, then arms a one-shot layout listener that
 * records the container's size; getHeight reports that stored value. The listener is kept in a
 * field so a later applyFunSwitch or onStop can detach one that has not fired yet. The presenter
 * is only stored and handed back; nothing here calls it.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DisplayUtils;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.funmode.component.FunModeComponent;
import com.dorvinia.lizhifm.livebusiness.funmode.component.FunSeatComponent;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunSwitch;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.List;

public class FunModeView implements FunModeComponent.IView {

    private Context context;
    /**
     * The widget all work is delegated to. The styling in applyFunSwitch casts it to
     * FunSeatContainerView and View, so it must be that class whenever fun mode is on.
     */
    private FunSeatComponent.IView seatsView;
    private FunModeComponent.IPresenter presenter;

    /**
     * Last measured size of the seat container, written only by the global layout listener. Both
     * stay 0 until the first layout after applyFunSwitch.
     */
    private int width;
    private int height;

    /**
     * The listener armed by the latest applyFunSwitch, kept so it can be removed before a new one
     * is added or on stop. It is null until applyFunSwitch first reaches a FunSeatContainerView.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    public FunModeView(Context context, long liveId, boolean isJockey) {
        this.context = context;
        // The container is created here, so seatsView starts as a FunSeatContainerView;
        // setSeatsView can replace it later.
        this.seatsView = new FunSeatContainerView(context, isJockey);
        ((FunSeatContainerView) this.seatsView).setId(R.id.live_fun_seats_container);
        this.seatsView.setLiveId(liveId);
        this.seatsView.setIsJockey(isJockey);
    }

    @Override
    public IBasePresenter getPresenter() {
        return getCurrentPresenter();
    }

    @Override
    public void setPresenter(IBasePresenter iBasePresenter) {
        // The cast throws ClassCastException for any presenter that is not a
        // FunModeComponent.IPresenter; null passes through and clears the presenter.
        setCurrentPresenter((FunModeComponent.IPresenter)iBasePresenter);
    }

    public void setCurrentPresenter(FunModeComponent.IPresenter presenter) {
        this.presenter = presenter;
    }

    public FunModeComponent.IPresenter getCurrentPresenter() {
        return presenter;
    }

    @Override
    public FunSeatComponent.IView getSeatView() {
        return seatsView;
    }

    @Override
    public void setSeatsView(FunSeatComponent.IView view) {
        // Replaces the delegate without detaching any layout listener registered on the old
        // container.
        this.seatsView = view;
    }

    public void applyFunSwitch(LiveFunSwitch liveFunSwitch, boolean actJockey) {
        // When either argument is null nothing happens, not even the size measurement below.
        if (seatsView == null || liveFunSwitch == null) return;

        // When isFunMode is false the styling is left as it was and only the measurement below
        // runs.
        if (liveFunSwitch.isFunMode) {
            // 直播页到了FunModeBonus 但主持人不显示，其他人员正常显示
            if ((liveFunSwitch.funModeType == 1) && !actJockey) {
                // 麦位展示、麦位背景、随机福袋触发icon
                ((View)seatsView).setBackground(context.getResources().getDrawable(R.drawable.live_fun_mode_bonus_bg));
                ((FunSeatContainerView)seatsView).setFunSeatTopRightIconVisible(View.VISIBLE);

                // Bonus layout, used for funModeType 1 when the viewer is not the acting jockey.
                // The seat list gets a 15dp top margin, 5dp left and right padding and 8dp bottom
                // padding.
                RecyclerView funSeatRecyclerView = ((FunSeatContainerView)seatsView).getmRecyclerView();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) funSeatRecyclerView.getLayoutParams();
                // The params are changed in place and then set back, so the RecyclerView requests
                // a new layout.
                params.setMargins(0,DisplayUtils.dpToPx(15f),0,0);
                funSeatRecyclerView.setLayoutParams(params);
                int bottom = DisplayUtils.dpToPx(8f);
                int leftAndRight = DisplayUtils.dpToPx(5f);
                funSeatRecyclerView.setPadding(leftAndRight,0,leftAndRight,bottom);
            } else {
                ((View)seatsView).setBackground(null);
                ((FunSeatContainerView)seatsView).setFunSeatTopRightIconVisible(View.GONE);

                // Every other fun-mode case, including type 1 for the acting jockey, undoes the
                // bonus layout: no background, icon gone, zero margins and zero padding.
                RecyclerView funSeatRecyclerView = ((FunSeatContainerView)seatsView).getmRecyclerView();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) funSeatRecyclerView.getLayoutParams();
                params.setMargins(0,0,0,0);
                funSeatRecyclerView.setLayoutParams(params);
                funSeatRecyclerView.setPadding(0,0,0,0);
            }
        }

        // Runs whether or not fun mode is on, as long as the delegate is the container class.
        if (seatsView instanceof FunSeatContainerView) {
             final FunSeatContainerView funSeatContainerView = (FunSeatContainerView)seatsView;
            final ViewTreeObserver observer = funSeatContainerView.getViewTreeObserver();
            // Drops a listener from an earlier call that has not fired yet, so at most one
            // measurement is pending.
            if (globalLayoutListener != null) {
                observer.removeOnGlobalLayoutListener(globalLayoutListener);
            }
            globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Width and height are read after layout has given the container its size;
                    // they replace the values from any earlier measurement.
                    FunModeView.this.height = funSeatContainerView.getHeight();
                    FunModeView.this.width = funSeatContainerView.getWidth();

                    LogUtils.debug("[jdoe FunSeatContainerView], width = %d, height = %d.", width, height);
                    // The observer is fetched again rather than reusing the captured one, since a
                    // view's ViewTreeObserver can be replaced once it is attached. Removing itself
                    // makes the measurement run once.
                    ViewTreeObserver obs = funSeatContainerView.getViewTreeObserver();
                    obs.removeOnGlobalLayoutListener(this);
                }
            };

            observer.addOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    @Override
    public void onStop() {
        // The seat view is stopped first. Then any listener that has not fired is removed, so no
        // size is recorded after stop.
        seatsView.onStop();

        if (seatsView instanceof FunSeatContainerView && globalLayoutListener != null) {
            ((FunSeatContainerView)seatsView).getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    @Override
    public void onResume() {
        seatsView.onResume();
    }

    @Override
    public void onUpdateGiftEffects(List<LZModelsPtlbuf.liveGiftEffect> liveGiftEffects) {
        seatsView.renderEffects(liveGiftEffects);
    }

    @Override
    public int getHeight() {
        // Returns 0 until a layout has run after applyFunSwitch, and afterwards the height from
        // the most recent measurement.
        return height;
    }
}
