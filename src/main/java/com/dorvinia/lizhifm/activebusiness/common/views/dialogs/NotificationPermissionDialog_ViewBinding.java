/*
 * Connects the notification permission dialog to its layout. The constructor stores the content
 * text view into the dialog's field. It also puts debounced click listeners on the open and close
 * views, which call the dialog's handlers. Only the text view is kept on the dialog. The two
 * clickable views are kept here so unbind can clear their listeners, and a second unbind throws.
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

public class NotificationPermissionDialog_ViewBinding implements Unbinder {
  private NotificationPermissionDialog target;

  private View openView;
  private View closeView;

  @UiThread
  public NotificationPermissionDialog_ViewBinding(final NotificationPermissionDialog target, View source) {
    this.target = target;

    View view;
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    // The open view is only a click target, with no field on the dialog, so it is not cast to a
    // type.
    view = Utils.findRequiredView(source, R.id.tv_open, "method 'onOpenPermissionClick'");
    openView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenPermissionClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onCloseClick'");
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
    NotificationPermissionDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the clearing steps makes any later unbind hit the exception above.
    this.target = null;

    target.tvContent = null;

    openView.setOnClickListener(null);
    openView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
