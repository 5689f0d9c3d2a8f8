/*
 * Binds mPkDuration of PkDurationItemView and clears it on unbind.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.livebusiness.R;

public class PkDurationItemView_ViewBinding implements Unbinder {
  private PkDurationItemView target;

  @UiThread
  public PkDurationItemView_ViewBinding(PkDurationItemView target, View source) {
    this.target = target;

    // Throws if the pk_duration view is missing or is not a TextView.
    target.mPkDuration = Utils.findRequiredViewAsType(source, R.id.pk_duration, "field 'mPkDuration'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PkDurationItemView target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the field is null, so setData must not run until the view is bound again.
    target.mPkDuration = null;
  }
}
