/*
 * Butter Knife binding for LivePkActivity: the constructor fills the tab layout and view pager
 * fields and wires two optional views to onClose, and unbind clears them again.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.tablayout.TabLayout;
import com.dorvinia.lizhifm.livebusiness.R;

public class LivePkActivity_ViewBinding implements Unbinder {
  private LivePkActivity target;

  private View contentView;

  private View closeTvView;

  @UiThread
  public LivePkActivity_ViewBinding(LivePkActivity target, View source) {
    this.target = target;

    // These views are required: Butter Knife throws if either id is absent from source, naming the
    // field in its message.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    View view;
    // The content root and the close text are optional; each one that is present calls onClose
    // through a debouncing listener that ignores rapid repeat taps.
    view = source.findViewById(android.R.id.content);
    if (view != null) {
      contentView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClose();
        }
      });
    }
    view = source.findViewById(R.id.close_tv);
    if (view != null) {
      closeTvView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClose();
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    LivePkActivity target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;

    // These null checks match the optional lookups, and clearing the listeners drops their hold on
    // the activity.
    if (contentView != null) {
      contentView.setOnClickListener(null);
      contentView = null;
    }
    if (closeTvView != null) {
      closeTvView.setOnClickListener(null);
      closeTvView = null;
    }
  }
}
