/*
 * Binds PromptDiagnosisActivity's header and progress text view from its layout, throwing if
 * either required view is missing. unbind nulls both fields, and calling it a second time throws
 * IllegalStateException.
 */
package com.dorvinia.lizhifm.network.checker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.Header;

public class PromptDiagnosisActivity_ViewBinding implements Unbinder {
  private PromptDiagnosisActivity target;

  @UiThread
  public PromptDiagnosisActivity_ViewBinding(PromptDiagnosisActivity target, View source) {
    this.target = target;

    target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", Header.class);
    target.tvNetcheckProgress = Utils.findRequiredViewAsType(source, R.id.tv_netcheck_progress, "field 'tvNetcheckProgress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PromptDiagnosisActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeader = null;
    target.tvNetcheckProgress = null;
  }
}
