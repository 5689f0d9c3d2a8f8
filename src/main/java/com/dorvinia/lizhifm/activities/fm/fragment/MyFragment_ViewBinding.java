/*
 * Wires MyFragment's fields to views in its inflated layout and connects the group and feedback
 * rows to enterMyGroup and enterFeedBack. The constructor does every lookup at once. unbind clears
 * the same fields and detaches the two click listeners, and it may run only once per binding.
 */
package com.dorvinia.lizhifm.activities.fm.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.MyGeneralItemView;
import com.dorvinia.lizhifm.mine.views.MyInfoHeaderView;

public class MyFragment_ViewBinding implements Unbinder {
  private MyFragment target;

  /**
   * The group row is kept here so unbind can remove its click listener; view1 does the same for
   * the feedback row.
   */
  private View view0;

  private View view1;

  @UiThread
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or the view has the wrong
    // type, so a layout change shows up at bind time.
    target.mMyWealthLevelView = Utils.findRequiredViewAsType(source, R.id.my_wealth_level_item, "field 'mMyWealthLevelView'", MyGeneralItemView.class);
    target.mMyMessagesView = Utils.findRequiredViewAsType(source, R.id.my_messages_item, "field 'mMyMessagesView'", MyGeneralItemView.class);
    target.mInfoHeaderView = Utils.findRequiredViewAsType(source, R.id.my_info_header, "field 'mInfoHeaderView'", MyInfoHeaderView.class);
    view = Utils.findRequiredView(source, R.id.my_group_item, "field 'mGroupItem' and method 'enterMyGroup'");
    target.mGroupItem = Utils.castView(view, R.id.my_group_item, "field 'mGroupItem'", MyGeneralItemView.class);
    view0 = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so
    // enterMyGroup is not run twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterMyGroup();
      }
    });
    target.mMyCoinView = Utils.findRequiredViewAsType(source, R.id.my_coin_item, "field 'mMyCoinView'", MyGeneralItemView.class);
    target.mMyLizhiView = Utils.findRequiredViewAsType(source, R.id.my_lizhi_item, "field 'mMyLizhiView'", MyGeneralItemView.class);
    target.mMyPackageView = Utils.findRequiredViewAsType(source, R.id.my_package_item, "field 'mMyPackageView'", MyGeneralItemView.class);
    view = Utils.findRequiredView(source, R.id.my_feed_back_item, "field 'mFeedBackView' and method 'enterFeedBack'");
    target.mFeedBackView = Utils.castView(view, R.id.my_feed_back_item, "field 'mFeedBackView'", MyGeneralItemView.class);
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterFeedBack();
      }
    });
    target.mTableCellItemsView = Utils.findRequiredViewAsType(source, R.id.my_set_table_cell_items, "field 'mTableCellItemsView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFragment target = this.target;
    // A second unbind throws, since target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMyWealthLevelView = null;
    target.mMyMessagesView = null;
    target.mInfoHeaderView = null;
    target.mGroupItem = null;
    target.mMyCoinView = null;
    target.mMyLizhiView = null;
    target.mMyPackageView = null;
    target.mFeedBackView = null;
    target.mTableCellItemsView = null;

    // Removing the listeners stops the views from keeping a reference to the fragment after
    // unbind.
    view0.setOnClickListener(null);
    view0 = null;
    view1.setOnClickListener(null);
    view1 = null;
  }
}
