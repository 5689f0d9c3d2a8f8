/*
 * Binds MyInfoHeaderView's fields and click handlers to views looked up by id in source. The
 * constructor assigns the six target fields and attaches debounced listeners to six views. The
 * avatar and name container call enterMyInfoDetail, the follow count and label call
 * enterFollowList, and the fans count and label call enterFansList. The clicked views are kept so
 * unbind can detach their listeners and null everything.
 */
package com.dorvinia.lizhifm.mine.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.BubbleTextView;

public class MyInfoHeaderView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings were already cleared.
   */
  private MyInfoHeaderView target;

  private View avatarView;

  private View followCountView;

  private View fansCountView;

  private View nameWaveContainerView;

  private View followLabelView;

  private View fansLabelView;

  @UiThread
  public MyInfoHeaderView_ViewBinding(final MyInfoHeaderView target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method for the error raised if the id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.myAvatar, "field 'mAvatar' and method 'enterMyInfoDetail'");
    target.mAvatar = Utils.castView(view, R.id.myAvatar, "field 'mAvatar'", ImageView.class);
    avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.enterMyInfoDetail();
      }
    });
    target.mUserNameTv = Utils.findRequiredViewAsType(source, R.id.userNameTextView, "field 'mUserNameTv'", TextView.class);
    target.mWaveTv = Utils.findRequiredViewAsType(source, R.id.userWaveTextView, "field 'mWaveTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.followCountTextView, "field 'mFollowCountTv' and method 'enterFollowList'");
    target.mFollowCountTv = Utils.castView(view, R.id.followCountTextView, "field 'mFollowCountTv'", TextView.class);
    followCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.enterFollowList();
      }
    });
    view = Utils.findRequiredView(source, R.id.fansCountTextView, "field 'mFansCountTv' and method 'enterFansList'");
    target.mFansCountTv = Utils.castView(view, R.id.fansCountTextView, "field 'mFansCountTv'", TextView.class);
    fansCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.enterFansList();
      }
    });
    target.mFollowGlideTips = Utils.findRequiredViewAsType(source, R.id.glideTextView, "field 'mFollowGlideTips'", BubbleTextView.class);
    // The container only receives a click handler and has no field on the target.
    view = Utils.findRequiredView(source, R.id.userNameWaveContainer, "method 'enterMyInfoDetail'");
    nameWaveContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.enterMyInfoDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.followLabel, "method 'enterFollowList'");
    followLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.enterFollowList();
      }
    });
    view = Utils.findRequiredView(source, R.id.fansLabel, "method 'enterFansList'");
    fansLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.enterFansList();
      }
    });
  }

  @Override @CallSuper public void unbind() {
    MyInfoHeaderView target = this.target;
    // A second unbind fails loudly, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatar = null;
    target.mUserNameTv = null;
    target.mWaveTv = null;
    target.mFollowCountTv = null;
    target.mFansCountTv = null;
    target.mFollowGlideTips = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // unbound target.
    avatarView.setOnClickListener(null);
    avatarView = null;
    followCountView.setOnClickListener(null);
    followCountView = null;
    fansCountView.setOnClickListener(null);
    fansCountView = null;
    nameWaveContainerView.setOnClickListener(null);
    nameWaveContainerView = null;
    followLabelView.setOnClickListener(null);
    followLabelView = null;
    fansLabelView.setOnClickListener(null);
    fansLabelView = null;
  }
}
