/*
 * Connects a followed user's grid cell ViewHolder to its views. The constructor fills the holder's
 * fields from source and routes clicks on the cell to onViewClicked. unbind clears those fields
 * and the listener, and throws if it is called a second time.
 */
package com.dorvinia.lizhifm.socialbusiness.message.views.provider;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Binds a followed user's cell and its click (the whole cell). unbind() nulls them again.
 */
public class UserDoingThingItemViewProvider$ViewHolder_ViewBinding implements Unbinder {
  private UserDoingThingItemViewProvider.ViewHolder target;

  /**
   * Kept so unbind can clear the click listener from the same view.
   */
  private View itemSource;

  @UiThread
  public UserDoingThingItemViewProvider$ViewHolder_ViewBinding(final UserDoingThingItemViewProvider.ViewHolder target,
      View source) {
    this.target = target;

    // Looked up without a type, so mLlStatus receives a plain View; the other lookups throw if the
    // view has the wrong class.
    target.mLlStatus = Utils.findRequiredView(source, R.id.bg_music_list_view_id, "field 'mLlStatus'");
    target.portraitView = Utils.findRequiredViewAsType(source, R.id.recharge_zhifubao_name, "field 'portraitView'", RoundedImageView.class);
    target.identityView = Utils.findRequiredViewAsType(source, R.id.live_gift_container, "field 'identityView'", ImageView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.country_code_list_view, "field 'nameView'", TextView.class);
    target.genderView = Utils.findRequiredViewAsType(source, R.id.live_hit_layout, "field 'genderView'", IconFontTextView.class);
    target.statusView = Utils.findRequiredViewAsType(source, R.id.friend_list_view, "field 'statusView'", TextView.class);
    itemSource = Utils.findRequiredView(source, R.id.user_doing_thing_item, "method 'onViewClicked'");
    // A click arriving too soon after an accepted one is ignored, so onViewClicked runs once for a
    // fast double tap.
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
    UserDoingThingItemViewProvider.ViewHolder target = this.target;
    // target is set to null by the first unbind, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlStatus = null;
    target.portraitView = null;
    target.identityView = null;
    target.nameView = null;
    target.genderView = null;
    target.statusView = null;

    // Removing the listener drops its captured reference to target, so the view no longer keeps
    // the holder reachable.
    itemSource.setOnClickListener(null);
    itemSource = null;
  }
}
