/*
 * ButterKnife binding for LiveFunCallItemView, found by its _ViewBinding name when the row calls
 * ButterKnife.bind. The constructor looks up six required child views, assigns them to the row's
 * fields, and wires debounced click listeners on the avatar and action views to the row's
 * handlers. unbind reverses all of this, once.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.views.LiveUserLevelLayout;

public class LiveFunCallItemView_ViewBinding implements Unbinder {

  private LiveFunCallItemView target;
  /**
   * Kept only so unbind can detach their click listeners.
   */
  private View                avatarView;
  private View        actionView;

  @UiThread
  public LiveFunCallItemView_ViewBinding(final LiveFunCallItemView target, View source) {
    this.target = target;

    // Each required lookup throws an exception naming the field when the id is missing from the
    // inflated layout or the view has the wrong type.
    target.mRank = Utils.findRequiredViewAsType(source, R.id.call_item_rank, "field 'mRank'",
        TextView.class);
    View view = Utils.findRequiredView(source, R.id.call_item_avatar, "field 'mAvatar' and method 'onItemAvatarClick'");
    target.mAvatar = Utils.castView(view, R.id.call_item_avatar, "field 'mAvatar'", ImageView.class);
    avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemAvatarClick(p0);
      }
    });
    target.mName = Utils.findRequiredViewAsType(source, R.id.call_item_name, "field 'mName'", TextView.class);
    target.mGender = Utils.findRequiredViewAsType(source, R.id.call_item_gender, "field 'mGender'", TextView.class);
    target.mLevels = Utils.findRequiredViewAsType(source, R.id.call_item_levels, "field 'mLevels'", LiveUserLevelLayout.class);
    view = Utils.findRequiredView(source, R.id.call_item_action, "field 'mConnectView' and method 'onConnectChangedClick'");
    target.mConnectView = Utils.castView(view, R.id.call_item_action, "field 'mConnectView'", TextView.class);
    actionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam turns the clicked View into the TextView that the handler takes.
        target.onConnectChangedClick(Utils.castParam(p0, "doClick", 0, "onConnectChangedClick", 0, TextView.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveFunCallItemView target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRank = null;
    target.mAvatar = null;
    target.mName = null;
    target.mGender = null;
    target.mLevels = null;
    target.mConnectView = null;

    // The anonymous listeners capture the row, so clearing them stops the views from holding on to
    // it.
    avatarView.setOnClickListener(null);
    avatarView = null;
    actionView.setOnClickListener(null);
    actionView = null;
  }
}
