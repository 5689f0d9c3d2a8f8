/*
 * Binds the change-password screen's views into a ChangePasswordActivity. The two password inputs,
 * their tip texts and the header go into activity fields. The change button is both the btDone
 * field and a click source for onDoneBtnClick, and the help button forwards its clicks to
 * onHelpClick. Both click sources are kept so unbind can detach their listeners; unbind clears
 * everything once and throws if it is called again.
 */
package com.dorvinia.lizhifm.activities.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.views.LZViews.LZInputText;

public class ChangePasswordActivity_ViewBinding
  implements Unbinder
{
  private ChangePasswordActivity target;
  private View changeView;
  private View helpView;

  @UiThread
  public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity activity, View source)
  {
    this.target = activity;
    activity.itOldPasswordEdit = Utils.findRequiredViewAsType(source, R.id.it_password_old, "field 'itOldPasswordEdit'", LZInputText.class);
    activity.tvOldPasswordTip = Utils.findRequiredViewAsType(source, R.id.tv_password_old_tip, "field 'tvOldPasswordTip'", TextView.class);
    activity.itNewPasswordEdit = Utils.findRequiredViewAsType(source, R.id.it_password_new, "field 'itNewPasswordEdit'", LZInputText.class);
    activity.tvNewPasswordTip = Utils.findRequiredViewAsType(source, R.id.tv_password_new_tip, "field 'tvNewPasswordTip'", TextView.class);
    // One lookup serves both the btDone field and the click listener; castView then checks that
    // this same view is a TextView.
    View view = Utils.findRequiredView(source, R.id.btn_change, "field 'btDone' and method 'onDoneBtnClick'");
    activity.btDone = Utils.castView(view, R.id.btn_change, "field 'btDone'", TextView.class);
    this.changeView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View v)
      {
        activity.onDoneBtnClick();
      }
    });
    activity.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", Header.class);
    // Reuses the source parameter for the help view, so no later line can search the original
    // root.
    source = Utils.findRequiredView(source, R.id.btn_help, "method 'onHelpClick'");
    this.helpView = source;
    source.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View v)
      {
        activity.onHelpClick();
      }
    });
  }

  /**
   * Nulls target before anything else so a second call throws, then releases the fields and both
   * listeners.
   */
  @Override
  @CallSuper
  public void unbind()
  {
    ChangePasswordActivity activity = this.target;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    activity.itOldPasswordEdit = null;
    activity.tvOldPasswordTip = null;
    activity.itNewPasswordEdit = null;
    activity.tvNewPasswordTip = null;
    activity.btDone = null;
    activity.header = null;
    this.changeView.setOnClickListener(null);
    this.changeView = null;
    this.helpView.setOnClickListener(null);
    this.helpView = null;
  }
}
