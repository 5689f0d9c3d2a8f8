/*
 * Binds the edit-profile screen's views into a ChangeUserInfoActivity. The header and the gallery
 * container go into fields. Five profile rows (name, gender, birth, location, signature) are each
 * stored as an InterpretLineItem field and given a debouncing click listener. All five listeners
 * call the same onViewClicked with the clicked view, so that view is what tells the rows apart.
 * unbind reverses all of this once, releasing fields and listeners, and throws on a repeated call.
 */
package com.dorvinia.lizhifm.activities.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.InterpretLineItem;

public class ChangeUserInfoActivity_ViewBinding
  implements Unbinder
{
  /**
   * Set for the binding's lifetime; unbind nulls it and treats a null value as already unbound.
   */
  private ChangeUserInfoActivity target;
  /**
   * These five view fields are kept only so that unbind can remove their click listeners.
   */
  private View userNameView;
  private View userGenderView;
  private View userBirthView;
  private View userLocationView;
  private View userSignatureView;

  @UiThread
  public ChangeUserInfoActivity_ViewBinding(final ChangeUserInfoActivity activity, View source)
  {
    this.target = activity;
    activity.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", Header.class);
    activity.mUserGalleryFragmentLayout = Utils.findRequiredViewAsType(source, R.id.user_gallery_fragment_layout, "field 'mUserGalleryFragmentLayout'", FrameLayout.class);
    // The description names both the field and the method, so a missing view produces an error
    // that mentions both.
    View view = Utils.findRequiredView(source, R.id.user_name, "field 'mUserName' and method 'onViewClicked'");
    activity.mUserName = Utils.castView(view, R.id.user_name, "field 'mUserName'", InterpretLineItem.class);
    this.userNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View v)
      {
        // Passes the view that received the click, which is the row itself, since each listener
        // sits on exactly one row.
        activity.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_gender, "field 'mUserGender' and method 'onViewClicked'");
    activity.mUserGender = Utils.castView(view, R.id.user_gender, "field 'mUserGender'", InterpretLineItem.class);
    this.userGenderView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View v)
      {
        activity.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_birth, "field 'mUserBirth' and method 'onViewClicked'");
    activity.mUserBirth = Utils.castView(view, R.id.user_birth, "field 'mUserBirth'", InterpretLineItem.class);
    this.userBirthView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View v)
      {
        activity.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_location, "field 'mUserLocation' and method 'onViewClicked'");
    activity.mUserLocation = Utils.castView(view, R.id.user_location, "field 'mUserLocation'", InterpretLineItem.class);
    this.userLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View v)
      {
        activity.onViewClicked(v);
      }
    });
    // The last lookup reuses the source parameter, so the root view is no longer reachable after
    // this point.
    source = Utils.findRequiredView(source, R.id.user_signature, "field 'mUserSignature' and method 'onViewClicked'");
    activity.mUserSignature = Utils.castView(source, R.id.user_signature, "field 'mUserSignature'", InterpretLineItem.class);
    this.userSignatureView = source;
    source.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View v)
      {
        activity.onViewClicked(v);
      }
    });
  }

  /**
   * Target is cleared first so any later call hits the guard; each listener is then removed before
   * its view reference is dropped.
   */
  @Override
  @CallSuper
  public void unbind()
  {
    ChangeUserInfoActivity activity = this.target;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    activity.mHeader = null;
    activity.mUserGalleryFragmentLayout = null;
    activity.mUserName = null;
    activity.mUserGender = null;
    activity.mUserBirth = null;
    activity.mUserLocation = null;
    activity.mUserSignature = null;
    this.userNameView.setOnClickListener(null);
    this.userNameView = null;
    this.userGenderView.setOnClickListener(null);
    this.userGenderView = null;
    this.userBirthView.setOnClickListener(null);
    this.userBirthView = null;
    this.userLocationView.setOnClickListener(null);
    this.userLocationView = null;
    this.userSignatureView.setOnClickListener(null);
    this.userSignatureView = null;
  }
}
