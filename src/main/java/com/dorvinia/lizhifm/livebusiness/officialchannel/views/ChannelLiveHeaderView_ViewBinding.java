/*
 * Connects ChannelLiveHeaderView's annotated fields and click methods to the views in its inflated
 * layout. The constructor finds each required view by id, casts it to the field's type and assigns
 * it on the target. It also sets debounced click listeners on the portrait and the follow button
 * that call onChannelHeaderClicked and onClickSubscribe. The target and the two clickable views
 * are kept so that unbind can null the fields and remove the listeners; unbind may run only once.
 */
package com.dorvinia.lizhifm.livebusiness.officialchannel.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.MarqueeControlTextView;
import com.dorvinia.lizhifm.livebusiness.R;

public class ChannelLiveHeaderView_ViewBinding implements Unbinder {
  private ChannelLiveHeaderView target;

  /**
   * Held only so unbind can remove their click listeners.
   */
  private View channelHeaderView;
  private View subscribeView;

  @UiThread
  public ChannelLiveHeaderView_ViewBinding(final ChannelLiveHeaderView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is absent from the layout, so a
    // changed id fails at bind time rather than leaving a null field.
    view = Utils.findRequiredView(source, R.id.channel_header, "field 'channelHeader' and method 'onChannelHeaderClicked'");
    target.channelHeader = Utils.castView(view, R.id.channel_header, "field 'channelHeader'", ImageView.class);
    channelHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChannelHeaderClicked();
      }
    });
    target.mLiveStatusIconView = Utils.findRequiredViewAsType(source, R.id.live_status_icon, "field 'mLiveStatusIconView'", IconFontTextView.class);
    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.live_head_name, "field 'mNameTextView'", MarqueeControlTextView.class);
    target.mLiveStatusNumTextView = Utils.findRequiredViewAsType(source, R.id.live_status_and_num, "field 'mLiveStatusNumTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.channel_live_head_subscribe, "field 'mSubscribe' and method 'onClickSubscribe'");
    target.mSubscribe = Utils.castView(view, R.id.channel_live_head_subscribe, "field 'mSubscribe'", TextView.class);
    subscribeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubscribe();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelLiveHeaderView target = this.target;
    // A second call throws, since target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.channelHeader = null;
    target.mLiveStatusIconView = null;
    target.mNameTextView = null;
    target.mLiveStatusNumTextView = null;
    target.mSubscribe = null;

    channelHeaderView.setOnClickListener(null);
    channelHeaderView = null;
    subscribeView.setOnClickListener(null);
    subscribeView = null;
  }
}
