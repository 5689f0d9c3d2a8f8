/*
 * Looks up each of the chat row's thirteen views in an inflated layout and stores it in the
 * matching field of a LiveChatListItem; unbind later clears those fields once. The two-argument
 * constructor does the work. The one-argument form searches the row itself, so the row must
 * already hold its child views when it is bound.
 */
package com.dorvinia.lizhifm.livebusiness.common.comment.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.UserIconHollowImageView;
import com.dorvinia.lizhifm.livebusiness.common.views.LiveUserLevelLayout;
import com.dorvinia.lizhifm.livebusiness.liveavatarwidget.views.widgets.AvatarWidgetView;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * Binds the chat row's fields to its inflated layout; unbind() clears them.
 */
public class LiveChatListItem_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to mark that the bindings are already
   * cleared.
   */
  private LiveChatListItem target;

  @UiThread
  public LiveChatListItem_ViewBinding(LiveChatListItem target) {
    // Passes the item as the view to search, which compiles only because LiveChatListItem is
    // itself a View.
    this(target, target);
  }

  @UiThread
  public LiveChatListItem_ViewBinding(LiveChatListItem target, View source) {
    this.target = target;
    // findRequiredViewAsType throws, naming the quoted field, when the id is absent or the view is
    // not of the given class. A layout change therefore fails at bind time, not as a later null.
    target.mChatTopLayout = Utils.findRequiredViewAsType(source, R.id.file_browse_frame, "field 'mChatTopLayout'", LinearLayout.class);
    target.mAvatarWidgetView = Utils.findRequiredViewAsType(source, R.id.file_size, "field 'mAvatarWidgetView'", AvatarWidgetView.class);
    target.mUserIconView = Utils.findRequiredViewAsType(source, R.id.modified_time, "field 'mUserIconView'", UserIconHollowImageView.class);
    target.mUserFrameLayoutView = Utils.findRequiredViewAsType(source, R.id.file_count, "field 'mUserFrameLayoutView'", FrameLayout.class);
    target.iconFontLeftArrow = Utils.findRequiredViewAsType(source, R.id.current_path_view, "field 'iconFontLeftArrow'", IconFontTextView.class);
    target.mLiveSvgaImageView = Utils.findRequiredViewAsType(source, R.id.dropdown_navigation_list, "field 'mLiveSvgaImageView'", SVGAImageView.class);
    target.iconFontRightArrow = Utils.findRequiredViewAsType(source, R.id.file_path_list, "field 'iconFontRightArrow'", IconFontTextView.class);
    target.innerMessageContainer = Utils.findRequiredViewAsType(source, R.id.current_path_scroller, "field 'innerMessageContainer'", LinearLayout.class);
    target.mSendStatusIftv = Utils.findRequiredViewAsType(source, R.id.client_call_micro_recycler_view, "field 'mSendStatusIftv'", IconFontTextView.class);
    target.mContentText = Utils.findRequiredViewAsType(source, R.id.path_pane_arrow, "field 'mContentText'", TextView.class);
    target.mLiveUserLevelLayout = Utils.findRequiredViewAsType(source, R.id.path_pane_up_level, "field 'mLiveUserLevelLayout'", LiveUserLevelLayout.class);
    target.mUserNameText = Utils.findRequiredViewAsType(source, R.id.navigation_bar, "field 'mUserNameText'", TextView.class);
    target.mContentLl = Utils.findRequiredViewAsType(source, R.id.steps, "field 'mContentLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveChatListItem target = this.target;
    // A second unbind throws instead of doing nothing, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target drops the binding's hold on the row, and nulling each field below drops the
    // row's hold on its views.
    this.target = null;
    target.mChatTopLayout = null;
    target.mAvatarWidgetView = null;
    target.mUserIconView = null;
    target.mUserFrameLayoutView = null;
    target.iconFontLeftArrow = null;
    target.mLiveSvgaImageView = null;
    target.iconFontRightArrow = null;
    target.innerMessageContainer = null;
    target.mSendStatusIftv = null;
    target.mContentText = null;
    target.mLiveUserLevelLayout = null;
    target.mUserNameText = null;
    target.mContentLl = null;
  }
}
