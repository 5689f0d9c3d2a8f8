/*
 * Connects a social entrance row's ViewHolder to its inflated views. The constructor looks up each
 * required view in source and stores it in the holder, then routes clicks on the row's container
 * to onViewClicked. unbind reverses both and may run only once per binding.
 */
package com.dorvinia.lizhifm.socialbusiness.message.views.provider;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;

/**
 * Binds a social entrance card's views and its click (the whole card). unbind() nulls them again.
 */
public class SocialEntranceItemViewProvider$ViewHolder_ViewBinding implements Unbinder {
  private SocialEntranceItemViewProvider.ViewHolder target;

  /**
   * Kept so unbind can remove the listener from the same view it was set on.
   */
  private View itemSource;

  @UiThread
  public SocialEntranceItemViewProvider$ViewHolder_ViewBinding(final SocialEntranceItemViewProvider.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is not in source or the view has another type; the
    // quoted text names the field in that error.
    target.socialEntranceImageView = Utils.findRequiredViewAsType(source, R.id.button_enter_room, "field 'socialEntranceImageView'", ImageView.class);
    target.mSocialEntranceHint = Utils.findRequiredViewAsType(source, R.id.edit_identity_code, "field 'mSocialEntranceHint'", TextView.class);
    target.mSocialEntranceTag = Utils.findRequiredViewAsType(source, R.id.choose_country_code_tip, "field 'mSocialEntranceTag'", IconFontTextView.class);
    target.socialEntranceItemView = Utils.findRequiredViewAsType(source, R.id.code_layout, "field 'socialEntranceItemView'", RelativeLayout.class);
    target.socialEntrancTitleView = Utils.findRequiredViewAsType(source, R.id.button_find_by_contact, "field 'socialEntrancTitleView'", TextView.class);
    // The click target is looked up separately from the fields, so this id must also be present in
    // the row layout.
    itemSource = Utils.findRequiredView(source, R.id.social_entrance_item, "method 'onViewClicked'");
    // DebouncingOnClickListener ignores clicks that arrive too soon after one it accepted, so a
    // fast double tap calls onViewClicked only once.
    itemSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SocialEntranceItemViewProvider.ViewHolder target = this.target;
    // The first unbind nulls target, so a second call fails here instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.socialEntranceImageView = null;
    target.mSocialEntranceHint = null;
    target.mSocialEntranceTag = null;
    target.socialEntranceItemView = null;
    target.socialEntrancTitleView = null;

    // The listener holds target, so it is removed to stop the view from keeping the holder alive.
    itemSource.setOnClickListener(null);
    itemSource = null;
  }
}
