/*
 * Looks up eight views under the source by id, checks each one's type and stores it in the
 * matching field of the target. unbind() sets those same eight fields and the held target to null.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.livebusiness.R;

/**
 * Binds FunDoMomentIemView's @BindView fields to its layout's views.
 */
public class FunDoMomentIemView_ViewBinding implements Unbinder {
  private FunDoMomentIemView target;

  @UiThread
  public FunDoMomentIemView_ViewBinding(FunDoMomentIemView target) {
    // Here the view binds itself, so the target is also the root the ids are looked up under.
    this(target, target);
  }

  @UiThread
  public FunDoMomentIemView_ViewBinding(FunDoMomentIemView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is not found under source or the view is of
    // another type, and the quoted field name goes into that exception's message.
    target.mName = Utils.findRequiredViewAsType(source, R.id.tv_agree, "field 'mName'", EmojiTextView.class);
    target.mFrameLayoutAvatar = Utils.findRequiredViewAsType(source, R.id.net_checker_check_btn, "field 'mFrameLayoutAvatar'", FrameLayout.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.net_checker_report_btn, "field 'mAvatar'", ImageView.class);
    target.mFunMask = Utils.findRequiredViewAsType(source, R.id.txt_click_copy, "field 'mFunMask'", ImageView.class);
    target.mChairIcon = Utils.findRequiredViewAsType(source, R.id.tv_start_check, "field 'mChairIcon'", IconFontTextView.class);
    target.mLikeIcon = Utils.findRequiredViewAsType(source, R.id.notify_message_list, "field 'mLikeIcon'", ImageView.class);
    target.mLikeCount = Utils.findRequiredViewAsType(source, R.id.notify_msg_list_empty, "field 'mLikeCount'", TextView.class);
    target.mHeatBeat = Utils.findRequiredViewAsType(source, R.id.tv_disagree, "field 'mHeatBeat'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FunDoMomentIemView target = this.target;
    // A second unbind() fails loudly instead of passing, because the target was already released
    // by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so the binding holds nothing
    // of the view once unbind() returns.
    this.target = null;

    target.mName = null;
    target.mFrameLayoutAvatar = null;
    target.mAvatar = null;
    target.mFunMask = null;
    target.mChairIcon = null;
    target.mLikeIcon = null;
    target.mLikeCount = null;
    target.mHeatBeat = null;
  }
}
