/*
 * Fragment that only shows a fixed layout; it holds no state and sets no listeners.
 */
package com.dorvinia.lizhifm.activities.account.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;

public class AutherizedFragment
  extends BaseFragment
{
  @Override
  @Nullable
  public View onCreateView(LayoutInflater paramLayoutInflater, @Nullable ViewGroup paramViewGroup, @Nullable Bundle paramBundle)
  {
    super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
    // false: the view is not attached to the container here; the fragment manager attaches the
    // returned view.
    return paramLayoutInflater.inflate(R.layout.fragment_autherized, paramViewGroup, false);
  }
}
