/*
 * Wires a RedEnvelopeDialog to its inflated layout. The constructor looks up three required views
 * into the dialog's fields. It hooks the view button and the close button to onViewClick and
 * onCloseClick through debouncing listeners. unbind undoes both steps and may run once per
 * binding; a second call throws.
 */
package com.dorvinia.lizhifm.activebusiness.common.views.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;

/**
 * Binds RedEnvelopeDialog's views and its view and close clicks.
 */
public class RedEnvelopeDialog_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, which is how a repeated unbind is detected.
   */
  private RedEnvelopeDialog target;

  /**
   * Kept only so unbind can remove the click listener that was set on this button.
   */
  private View viewView;
  private View closeView;

  @UiThread
  public RedEnvelopeDialog_ViewBinding(final RedEnvelopeDialog target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error Butter Knife raises when the id is
    // missing from the layout.
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.background, "field 'ivBackground'", ConstraintLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_view, "method 'onViewClick'");
    viewView = view;
    // A debouncing listener ignores a click that comes right after one it just handled, so a
    // double tap calls onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.red_envelope_close, "method 'onCloseClick'");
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
    RedEnvelopeDialog target = this.target;
    // The target is cleared on the next line, so a second unbind finds null here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBackground = null;
    target.tvName = null;
    target.tvInfo = null;

    // The listeners capture the dialog, so they are removed before the view references are
    // dropped.
    viewView.setOnClickListener(null);
    viewView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
