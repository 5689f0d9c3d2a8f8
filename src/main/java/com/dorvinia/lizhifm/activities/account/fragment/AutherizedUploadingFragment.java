package com.dorvinia.lizhifm.activities.account.fragment;

import android.os.Bundle;
import android.support.annotation.FloatRange;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.ObjectAnimator;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;

public class AutherizedUploadingFragment
  extends BaseFragment
{
  private int currentTranslation = 0;
  private View progressView;
  private int progressWidth = 0;
  
  /**
   * paramFloat is the visible fraction from 0 to 1, and paramLong is the duration in milliseconds.
   * The bar width is read once and cached. A width of 0 is read again on the next call.
   */
  public void animateProgress(@FloatRange(from=0.0D, to=1.0D) float paramFloat, long paramLong)
  {
    if (this.progressWidth == 0) {
      this.progressWidth = this.progressView.getWidth();
    }
    // Slide the bar in from the left so that the given fraction is visible
    int i = (int)-(this.progressWidth - this.progressWidth * paramFloat);
    // Example: a width of 400 and a fraction of 0.8 give -(400 - 320) = -80.
    ObjectAnimator.ofFloat(this.progressView, "translationX", new float[] { this.currentTranslation, i }).setDuration(paramLong).start();
    // The next animation starts from here, so successive calls continue from the last position
    // instead of jumping.
    this.currentTranslation = i;
  }
  
  @Override
  @Nullable
  public View onCreateView(LayoutInflater paramLayoutInflater, @Nullable ViewGroup paramViewGroup, @Nullable Bundle paramBundle)
  {
    super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
    View localView = paramLayoutInflater.inflate(R.layout.fragment_autherized_uploading, paramViewGroup, false);
    this.progressView = localView.findViewById(R.id.uploading_progress);
    // Once the bar is laid out and has its width: jumps almost at once to 1%, then slides to 80%
    // over 2 seconds.
    this.progressView.post(new Runnable()
    {
      public void run()
      {
        animateProgress(0.01F, 1L);
        animateProgress(0.8F, 2000L);
      }
    });
    return localView;
  }
}
