/*
 * Binds the fragment's annotated view fields from its inflated layout and routes clicks on the
 * follow text view to onViewClicked through a debouncing listener. unbind() nulls those fields,
 * detaches the click listener and may be called only once.
 */
package com.dorvinia.lizhifm.socialbusiness.message.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.socialbusiness.R;

public class FollowUserDoingFragment_ViewBinding implements Unbinder {
  private FollowUserDoingFragment target;

  /**
   * Kept so unbind() can detach the click listener from the same view.
   */
  private View followTextViewSource;

  @UiThread
  public FollowUserDoingFragment_ViewBinding(final FollowUserDoingFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so a layout change fails at bind time rather than later.
    target.followUserListRefreshLoadLayout = Utils.findRequiredViewAsType(source, R.id.follow_user_list_refresh_load_layout, "field 'followUserListRefreshLoadLayout'", RefreshLoadRecyclerLayout.class);
    target.noFollowUsersEmptyView = Utils.findRequiredViewAsType(source, R.id.no_follow_users_empty_view, "field 'noFollowUsersEmptyView'", FrameLayout.class);
    target.statusImageView = Utils.findRequiredViewAsType(source, R.id.status_image_view, "field 'statusImageView'", ImageView.class);
    target.statusView = Utils.findRequiredViewAsType(source, R.id.status_view, "field 'statusView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.follow_text_view, "field 'followTextView' and method 'onViewClicked'");
    target.followTextView = Utils.castView(view, R.id.follow_text_view, "field 'followTextView'", TextView.class);
    followTextViewSource = view;
    // The debouncing listener drops rapid repeat clicks before they reach the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowUserDoingFragment target = this.target;
    // target is cleared straight after this check, so a second call throws instead of unbinding
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.followUserListRefreshLoadLayout = null;
    target.noFollowUsersEmptyView = null;
    target.statusImageView = null;
    target.statusView = null;
    target.followTextView = null;

    // Detaching the listener stops the view from calling into a fragment whose bindings are gone.
    followTextViewSource.setOnClickListener(null);
    followTextViewSource = null;
  }
}
