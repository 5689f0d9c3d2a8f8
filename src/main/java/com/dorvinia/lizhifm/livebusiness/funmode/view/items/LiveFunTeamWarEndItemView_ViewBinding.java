/*
 * Finds four typed views under the source by id and assigns them to the target's fields. unbind()
 * nulls those fields and the target, and a second call throws.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view.items;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.common.base.views.GradientBorderLayout;
import com.dorvinia.lizhifm.livebusiness.R;

/**
 * Binds LiveFunTeamWarEndItemView's @BindView fields to its layout's views.
 */
public class LiveFunTeamWarEndItemView_ViewBinding implements Unbinder {
  private LiveFunTeamWarEndItemView target;

  @UiThread
  public LiveFunTeamWarEndItemView_ViewBinding(LiveFunTeamWarEndItemView target) {
    // The item view binds itself, so it is both the target and the root the ids are looked up
    // under.
    this(target, target);
  }

  @UiThread
  public LiveFunTeamWarEndItemView_ViewBinding(LiveFunTeamWarEndItemView target, View source) {
    this.target = target;

    // A missing id or a view of another type throws, naming the quoted field in the message.
    target.mGradientBorderLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mGradientBorderLayout'", GradientBorderLayout.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.name_view, "field 'mAvatar'", ImageView.class);
    target.mIVMVP = Utils.findRequiredViewAsType(source, R.id.framelayout, "field 'mIVMVP'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.login_by_phone, "field 'mName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveFunTeamWarEndItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is released before its fields are cleared, so nothing of the item view is held
    // once unbind() returns.
    this.target = null;

    target.mGradientBorderLayout = null;
    target.mAvatar = null;
    target.mIVMVP = null;
    target.mName = null;
  }
}
