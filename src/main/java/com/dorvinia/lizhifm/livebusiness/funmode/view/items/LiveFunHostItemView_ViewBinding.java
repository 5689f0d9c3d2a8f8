/*
 * Binds LiveFunHostItemView's six child views by id and wires the avatar and action clicks to its
 * handler methods. Lookups throw when an id is missing or the view has the wrong type. unbind
 * undoes the work and may run only once.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view.items;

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

public class LiveFunHostItemView_ViewBinding implements Unbinder {
  private LiveFunHostItemView target;

  /**
   * References to the clickable views, kept so unbind can remove their listeners.
   */
  private View viewAvatar;

  private View viewAction;

  @UiThread
  public LiveFunHostItemView_ViewBinding(final LiveFunHostItemView target, View source) {
    this.target = target;

    View view;
    target.mRank = Utils.findRequiredViewAsType(source, R.id.item_rank, "field 'mRank'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_avatar, "field 'mAvatar' and method 'onItemAvatarClick'");
    target.mAvatar = Utils.castView(view, R.id.item_avatar, "field 'mAvatar'", ImageView.class);
    viewAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemAvatarClick();
      }
    });
    target.mName = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'mName'", TextView.class);
    target.mGender = Utils.findRequiredViewAsType(source, R.id.item_gender, "field 'mGender'", TextView.class);
    target.mLevels = Utils.findRequiredViewAsType(source, R.id.item_levels, "field 'mLevels'", LiveUserLevelLayout.class);
    view = Utils.findRequiredView(source, R.id.item_action, "field 'mActionView' and method 'onActionClick'");
    target.mActionView = Utils.castView(view, R.id.item_action, "field 'mActionView'", TextView.class);
    viewAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // castParam casts the clicked view to TextView, as onActionClick requires, and throws if
        // it is some other type.
        target.onActionClick(Utils.castParam(v, "doClick", 0, "onActionClick", 0, TextView.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveFunHostItemView target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRank = null;
    target.mAvatar = null;
    target.mName = null;
    target.mGender = null;
    target.mLevels = null;
    target.mActionView = null;

    // Detaching the listeners releases the anonymous classes that capture target.
    viewAvatar.setOnClickListener(null);
    viewAvatar = null;
    viewAction.setOnClickListener(null);
    viewAction = null;
  }
}
