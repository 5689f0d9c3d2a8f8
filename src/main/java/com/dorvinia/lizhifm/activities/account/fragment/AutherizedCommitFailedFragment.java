/*
 * Fragment shown after a failed commit: it inflates its layout, wires the commit-again button, and
 * forwards each click to a listener set by setListener.
 */
package com.dorvinia.lizhifm.activities.account.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;

public class AutherizedCommitFailedFragment
  extends BaseFragment
{
  private View commitButton;
  /**
   * May be null; it is read only at click time, so it can be set before or after the view is
   * created.
   */
  private OnAutherizedFragmentClick listener;
  
  @Override
  @Nullable
  public View onCreateView(LayoutInflater paramLayoutInflater, @Nullable ViewGroup paramViewGroup, @Nullable Bundle paramBundle)
  {
    super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
    View localView = paramLayoutInflater.inflate(R.layout.fragment_autherized_commit_failed, paramViewGroup, false);
    this.commitButton = localView.findViewById(R.id.commit_again);
    this.commitButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View paramAnonymousView)
      {
        NBSEventTraceEngine.onClickEventEnter(paramAnonymousView, this);
        // With no listener, the click is only traced and has no other effect.
        if (AutherizedCommitFailedFragment.this.listener != null) {
          AutherizedCommitFailedFragment.this.listener.onRecommitClick();
        }
        NBSEventTraceEngine.onClickEventExit();
      }
    });
    return localView;
  }
  
  public void setListener(OnAutherizedFragmentClick paramOnAutherizedFragmentClick)
  {
    this.listener = paramOnAutherizedFragmentClick;
  }
  
  /**
   * Implemented by the host to react to the commit-again button.
   */
  public static abstract interface OnAutherizedFragmentClick
  {
    public abstract void onRecommitClick();
  }
}
