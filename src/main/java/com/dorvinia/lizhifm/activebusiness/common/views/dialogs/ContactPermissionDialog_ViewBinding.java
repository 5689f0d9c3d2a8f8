/*
 * Binds ContactPermissionDialog's views. The constructor looks up both required views in source,
 * casts them into the dialog's fields, and attaches debouncing listeners that call the dialog's
 * cancel and go-to-settings methods. It keeps the two views so unbind can detach the listeners and
 * null every reference. unbind can run once; a second call throws.
 */
package com.dorvinia.lizhifm.activebusiness.common.views.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.stateview.ShapeTextView;

/**
 * Binds ContactPermissionDialog's two buttons and their clicks.
 */
public class ContactPermissionDialog_ViewBinding implements Unbinder {
  private ContactPermissionDialog target;

  private View cancelView;
  private View goToSetView;

  @UiThread
  public ContactPermissionDialog_ViewBinding(final ContactPermissionDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from source; the description string names the field and method
    // in that error.
    view = Utils.findRequiredView(source, R.id.tv_cancle, "field 'tvCancle' and method 'onCancleClick'");
    target.tvCancle = Utils.castView(view, R.id.tv_cancle, "field 'tvCancle'", TextView.class);
    cancelView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a double tap calls the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_go_to_set, "field 'tvGoToSet' and method 'onGoToSetPermissionClick'");
    target.tvGoToSet = Utils.castView(view, R.id.bt_go_to_set, "field 'tvGoToSet'", ShapeTextView.class);
    goToSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoToSetPermissionClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    ContactPermissionDialog target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding no longer refers to the dialog.
    this.target = null;

    target.tvCancle = null;
    target.tvGoToSet = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // dialog reachable.
    cancelView.setOnClickListener(null);
    cancelView = null;
    goToSetView.setOnClickListener(null);
    goToSetView = null;
  }
}
