/*
 * Binds the sound card screen's views and click handlers. The constructor looks up each required
 * view in the source hierarchy by id and stores it into the target activity's fields. It also
 * wires the identification, skip and close views to debounced click listeners that call the
 * activity's handler methods. The binding keeps its own references to those three clickable views
 * so that unbind can detach their listeners later. unbind may run only once, because it clears the
 * target and a second call throws.
 */
package com.dorvinia.lizhifm.activebusiness.common.views.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.common.views.widget.MorphingView;
import com.dorvinia.lizhifm.activebusiness.common.views.widget.SoundCardView;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;

/**
 * souncard 声卡页面
 */
public class SoundCardActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private SoundCardActivity target;

  /**
   * These three views carry the click listeners set in the constructor and are kept only so unbind
   * can reach them and clear those listeners.
   */
  private View identificationView;
  private View skipView;
  private View closeView;

  @UiThread
  public SoundCardActivity_ViewBinding(final SoundCardActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type, and the
    // quoted description names the field in that error.
    target.mBackgroundSVGA = Utils.findRequiredViewAsType(source, R.id.siv_guide, "field 'mBackgroundSVGA'", SVGAImageView.class);
    target.mSoundCardView = Utils.findRequiredViewAsType(source, R.id.sound_card_view, "field 'mSoundCardView'", SoundCardView.class);
    // The identification button is both a field and a click target, so it is found once and then
    // cast, and the description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.btn_identification, "field 'mBottomRoundView' and method 'onIdentificationClick'");
    target.mBottomRoundView = Utils.castView(view, R.id.btn_identification, "field 'mBottomRoundView'", MorphingView.class);
    identificationView = view;
    // The debouncing listener drops repeat clicks that arrive before it re-enables on the main
    // thread, so a fast double tap calls onIdentificationClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIdentificationClick();
      }
    });
    target.mIcIdentification = Utils.findRequiredViewAsType(source, R.id.ic_identification, "field 'mIcIdentification'", IconFontTextView.class);
    target.mTvIdentification = Utils.findRequiredViewAsType(source, R.id.tv_identification, "field 'mTvIdentification'", TextView.class);
    target.mIvTitle = Utils.findRequiredViewAsType(source, R.id.iv_bg_title, "field 'mIvTitle'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.bt_skip, "field 'mTvSkip' and method 'onSkipClick'");
    target.mTvSkip = Utils.castView(view, R.id.bt_skip, "field 'mTvSkip'", TextView.class);
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkipClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_close, "field 'mTvClose' and method 'onCloseClick'");
    target.mTvClose = Utils.castView(view, R.id.bt_close, "field 'mTvClose'", IconFontTextView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    SoundCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field resets makes any later unbind fail at the check above
    // instead of running twice.
    this.target = null;

    target.mBackgroundSVGA = null;
    target.mSoundCardView = null;
    target.mBottomRoundView = null;
    target.mIcIdentification = null;
    target.mTvIdentification = null;
    target.mIvTitle = null;
    target.mTvSkip = null;
    target.mTvClose = null;

    // Removing the listeners lets go of the anonymous classes that capture the activity, so the
    // views no longer keep it reachable.
    identificationView.setOnClickListener(null);
    identificationView = null;
    skipView.setOnClickListener(null);
    skipView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
