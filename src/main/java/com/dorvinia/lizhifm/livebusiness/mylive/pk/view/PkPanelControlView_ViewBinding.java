/*
 * Butter Knife binding for PkPanelControlView. For each of three buttons it finds the required
 * view and stores it in the matching field. It also keeps a reference and sets a debouncing click
 * listener that calls the view's handler. unbind undoes all of this.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.livebusiness.R;

public class PkPanelControlView_ViewBinding implements Unbinder {
  private PkPanelControlView target;

  private View closeBtnView;

  private View onceMoreBtnView;

  private View cancelMatchBtnView;

  @UiThread
  public PkPanelControlView_ViewBinding(PkPanelControlView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, with a message naming both the field and the
    // click method.
    view = Utils.findRequiredView(source, R.id.pk_close_btn, "field 'mCloseBtn' and method 'onClose'");
    // castView throws if the found view is not a TextView.
    target.mCloseBtn = Utils.castView(view, R.id.pk_close_btn, "field 'mCloseBtn'", TextView.class);
    // The reference is kept so unbind can detach the listener even after the field is cleared.
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.pk_once_more_btn, "field 'mOnceMoreBtn' and method 'onOnceMore'");
    target.mOnceMoreBtn = Utils.castView(view, R.id.pk_once_more_btn, "field 'mOnceMoreBtn'", TextView.class);
    onceMoreBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOnceMore();
      }
    });
    view = Utils.findRequiredView(source, R.id.pk_cancel_match_btn, "field 'mCancelMatchBtn' and method 'onCancelMatch'");
    target.mCancelMatchBtn = Utils.castView(view, R.id.pk_cancel_match_btn, "field 'mCancelMatchBtn'", TextView.class);
    cancelMatchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelMatch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PkPanelControlView target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCloseBtn = null;
    target.mOnceMoreBtn = null;
    target.mCancelMatchBtn = null;

    // No null checks are needed here, since all three views were required at bind time; removing
    // the listeners drops their reference to the target view.
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
    onceMoreBtnView.setOnClickListener(null);
    onceMoreBtnView = null;
    cancelMatchBtnView.setOnClickListener(null);
    cancelMatchBtnView = null;
  }
}
