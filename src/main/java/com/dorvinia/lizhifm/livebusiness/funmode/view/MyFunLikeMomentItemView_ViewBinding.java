/*
 * ButterKnife binding for MyFunLikeMomentItemView, found by its _ViewBinding name when the row
 * calls ButterKnife.bind. The constructor assigns the eight child views from the inflated layout
 * to the row's fields, and unbind sets them back to null. No click listeners are wired here.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.livebusiness.R;

public class MyFunLikeMomentItemView_ViewBinding implements Unbinder {

  private MyFunLikeMomentItemView target;

  @UiThread
  public MyFunLikeMomentItemView_ViewBinding(MyFunLikeMomentItemView target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing or the view is not
    // of the expected type.
    target.mLeftAvatar = Utils.findRequiredViewAsType(source,
        R.id.fun_like_moment_item_left_avatar, "field 'mLeftAvatar'", ImageView.class);
    target.mLeftName = Utils.findRequiredViewAsType(source,
        R.id.fun_like_moment_item_left_name, "field 'mLeftName'", EmojiTextView.class);
    target.mLeftRank = Utils.findRequiredViewAsType(source,
        R.id.fun_like_moment_item_left_rank, "field 'mLeftRank'", TextView.class);
    target.mRightAvatar = Utils.findRequiredViewAsType(source,
        R.id.fun_like_moment_item_right_avatar, "field 'mRightAvatar'", ImageView.class);
    target.mRightName = Utils.findRequiredViewAsType(source,
        R.id.fun_like_moment_item_right_name, "field 'mRightName'", EmojiTextView.class);
    target.mRightRank = Utils.findRequiredViewAsType(source,
        R.id.fun_like_moment_item_right_rank, "field 'mRightRank'", TextView.class);
    target.mRelation = Utils.findRequiredViewAsType(source, R.id.fun_like_moment_item_relation,
        "field 'mRelation'", IconFontTextView.class);
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.fun_like_moment_item_status,
        "field 'mStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFunLikeMomentItemView target = this.target;
    // Calling unbind twice throws; clearing target first marks the binding as spent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the row's fields are null, so a later setData would throw NullPointerException.
    target.mLeftAvatar = null;
    target.mLeftName = null;
    target.mLeftRank = null;
    target.mRightAvatar = null;
    target.mRightName = null;
    target.mRightRank = null;
    target.mRelation = null;
    target.mStatus = null;
  }
}
