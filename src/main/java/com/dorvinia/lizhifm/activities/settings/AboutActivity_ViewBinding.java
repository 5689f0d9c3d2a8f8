/*
 * Wires the About screen's views into an AboutActivity. The constructor stores the header and
 * version text in the activity's fields and puts a debouncing click listener on each of six views,
 * and each listener forwards to one handler method on the activity. The six clickable views are
 * kept in fields so that unbind can later detach their listeners and drop every reference. unbind
 * can run only once after construction, because a second call finds target null and throws.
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

public class AboutActivity_ViewBinding
  implements Unbinder
{
  /**
   * Non-null from construction until unbind; a null value marks the bindings as already cleared.
   */
  private AboutActivity target;
  /**
   * Kept only so unbind can remove this view's click listener; the other five view fields work the
   * same way.
   */
  private View markView;
  private View logoView;
  private View protocolView;
  private View privacyView;
  private View improvePlanView;
  private View complaintView;

  /**
   * Runs on the UI thread. Each required lookup fails with an error that includes the quoted
   * description when the id is missing, so a field is never left null.
   */
  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity activity, View source)
  {
    this.target = activity;
    activity.mHeader = Utils.findRequiredViewAsType(source, R.id.about_header, "field 'mHeader'", Header.class);
    activity.mVersionTextView = Utils.findRequiredViewAsType(source, R.id.about_tv_version, "field 'mVersionTextView'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.about_mark, "method 'onMark'");
    this.markView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the main thread has
    // handled the current one, so rapid taps reach onMark once.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View v)
      {
        activity.onMark();
      }
    });
    view = Utils.findRequiredView(source, R.id.about_logo, "method 'onLogoClick'");
    this.logoView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View v)
      {
        activity.onLogoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.about_protocol, "method 'onProtocol'");
    this.protocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View v)
      {
        activity.onProtocol();
      }
    });
    view = Utils.findRequiredView(source, R.id.about_privacy, "method 'onPrivacy'");
    this.privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View v)
      {
        activity.onPrivacy();
      }
    });
    view = Utils.findRequiredView(source, R.id.about_improve_plan, "method 'onImprovePlan'");
    this.improvePlanView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View v)
      {
        activity.onImprovePlan();
      }
    });
    view = Utils.findRequiredView(source, R.id.about_complaint, "method 'onComplaint'");
    this.complaintView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View v)
      {
        activity.onComplaint();
      }
    });
  }

  /**
   * Clears target first so that a repeated call hits the guard. Each listener is removed before
   * its view reference is dropped, so the views stop holding the activity through the anonymous
   * listeners.
   */
  @Override
  @CallSuper
  public void unbind()
  {
    AboutActivity activity = this.target;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    activity.mHeader = null;
    activity.mVersionTextView = null;
    this.markView.setOnClickListener(null);
    this.markView = null;
    this.logoView.setOnClickListener(null);
    this.logoView = null;
    this.protocolView.setOnClickListener(null);
    this.protocolView = null;
    this.privacyView.setOnClickListener(null);
    this.privacyView = null;
    this.improvePlanView.setOnClickListener(null);
    this.improvePlanView = null;
    this.complaintView.setOnClickListener(null);
    this.complaintView = null;
  }
}
