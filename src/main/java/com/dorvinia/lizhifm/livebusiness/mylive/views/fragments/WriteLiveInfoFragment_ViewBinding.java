/*
 * Binds the fragment's view fields to the views inside a source view, looked up by id. Unbind
 * later sets every field back to null. The binding holds its target until unbind. A null target
 * marks it as cleared, so a second unbind throws instead of running again.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.common.base.views.widget.InterpretEditLineItem;
import com.dorvinia.lizhifm.common.base.views.widget.InterpretLineItem;
import com.dorvinia.lizhifm.common.base.views.widget.SettingsButton;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.mylive.views.widget.LiveTagView;

/**
 * Binds WriteLiveInfoFragment's @BindView fields to its layout's views.
 */
public class WriteLiveInfoFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect a repeated call.
   */
  private WriteLiveInfoFragment target;

  @UiThread
  public WriteLiveInfoFragment_ViewBinding(WriteLiveInfoFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent from source or the view has another type.
    // The quoted text names the field in that error.
    target.mLiveTagView = Utils.findRequiredViewAsType(source, R.id.interceptView, "field 'mLiveTagView'", LiveTagView.class);
    // The cover pick icon is bound as a plain View, so no type check is made for it.
    target.mCoverPickIcon = Utils.findRequiredView(source, R.id.live_viewstub_svga_anim, "field 'mCoverPickIcon'");
    target.mCoverImage = Utils.findRequiredViewAsType(source, R.id.live_viewstub_web_anim, "field 'mCoverImage'", ImageView.class);
    target.mProgramTime = Utils.findRequiredViewAsType(source, R.id.my_all_coin_tv, "field 'mProgramTime'", InterpretLineItem.class);
    target.mEditProgramTitle = Utils.findRequiredViewAsType(source, R.id.live_viewstub_live_hit_layout, "field 'mEditProgramTitle'", InterpretEditLineItem.class);
    target.mBtnNotifySwitch = Utils.findRequiredViewAsType(source, R.id.v_myBuffBg, "field 'mBtnNotifySwitch'", SettingsButton.class);
    target.mBtnPriceSwitch = Utils.findRequiredViewAsType(source, R.id.tv_mymetal_title, "field 'mBtnPriceSwitch'", SettingsButton.class);
    target.mPriceEditor = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'mPriceEditor'", InterpretEditLineItem.class);
    target.mParentScroll = Utils.findRequiredViewAsType(source, R.id.screen_top_message_view, "field 'mParentScroll'", ScrollView.class);
    target.mDiscountEditor = Utils.findRequiredViewAsType(source, R.id.tv_rule, "field 'mDiscountEditor'", InterpretEditLineItem.class);
    target.mLiveCategory = Utils.findRequiredViewAsType(source, R.id.recharge_tv, "field 'mLiveCategory'", LinearLayout.class);
    target.mTvLiveCategory = Utils.findRequiredViewAsType(source, R.id.rootview, "field 'mTvLiveCategory'", TextView.class);
    target.mLiveTag = Utils.findRequiredViewAsType(source, R.id.maskView, "field 'mLiveTag'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WriteLiveInfoFragment target = this.target;
    // Fails on a second call rather than nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so the binding no longer refers to the
    // fragment.
    this.target = null;

    // After unbind these fields are null, so fragment code that touches them later gets a
    // NullPointerException.
    target.mLiveTagView = null;
    target.mCoverPickIcon = null;
    target.mCoverImage = null;
    target.mProgramTime = null;
    target.mEditProgramTitle = null;
    target.mBtnNotifySwitch = null;
    target.mBtnPriceSwitch = null;
    target.mPriceEditor = null;
    target.mParentScroll = null;
    target.mDiscountEditor = null;
    target.mLiveCategory = null;
    target.mTvLiveCategory = null;
    target.mLiveTag = null;
  }
}
