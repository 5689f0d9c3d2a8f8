/*
 * Preview for a photo just taken, with take-again and use buttons. showPhoto stores the bitmap and
 * camera flag and sizes the preview. On use, the watermark view is captured from its drawing
 * cache, merged over the photo on an IO thread, and the result goes to the listener on the main
 * thread. Both buttons ignore clicks that come within 3 seconds of the last accepted one. An
 * accepted use click also reports a camera event: 1 for the front camera, 2 otherwise. The merge
 * reads photoBitmap, which only showPhoto sets.
 */
package com.dorvinia.lizhifm.activities.account.fragment;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.makeramen.roundedimageview.RoundedImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.PushStatsReporter;
import com.dorvinia.lizhifm.activities.account.util.BitmapMergeUtils;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class MakeChoicePhotoFragment
  extends BaseFragment
{
  /**
   * Set only by showPhoto; the merge in the use handler reads it.
   */
  private Bitmap photoBitmap;
  private View previewLayout;
  private RoundedImageView previewImage;
  private ImageView previewWater;
  private View takeAgainBtn;
  private View useBtn;
  /**
   * Set by showPhoto; it chooses 1 (front) or 2 as the value of the reported camera event.
   */
  private boolean isFrontCamera;
  private OnMakeChoiceFragmentListener listener;
  
  private void bindClickListeners()
  {
    this.takeAgainBtn.setOnClickListener(new View.OnClickListener()
    {
      // Each listener keeps its own timestamp; the start value of 0 lets the first click through.
      long lastClickTime = 0L;
      
      @Override
      public void onClick(View paramAnonymousView)
      {
        NBSEventTraceEngine.onClickEventEnter(paramAnonymousView, this);
        long l = System.currentTimeMillis();
        // Ignore clicks that follow the last one within 3 seconds
        if (l - this.lastClickTime < 3000L)
        {
          NBSEventTraceEngine.onClickEventExit();
        }
        else
        {
          // The time is stored only for accepted clicks, so the window counts from the last
          // accepted click: with clicks at 0 s, 2 s and 3.5 s, the 2 s click is dropped and the
          // 3.5 s click passes.
          this.lastClickTime = l;
          if (MakeChoicePhotoFragment.this.listener != null) {
            MakeChoicePhotoFragment.this.listener.onTakeAgainClick();
          }
          NBSEventTraceEngine.onClickEventExit();
        }
      }
    });
    this.useBtn.setOnClickListener(new View.OnClickListener()
    {
      long lastClickTime = 0L;
      
      @Override
      public void onClick(View paramAnonymousView)
      {
        NBSEventTraceEngine.onClickEventEnter(paramAnonymousView, this);
        long l = System.currentTimeMillis();
        // Same 3-second guard as the take-again button, with its own timestamp.
        if (l - this.lastClickTime < 3000L)
        {
          NBSEventTraceEngine.onClickEventExit();
        }
        else
        {
          this.lastClickTime = l;
          if (MakeChoicePhotoFragment.this.listener != null)
          {
            // Dropping and rebuilding the cache makes the captured bitmap match the watermark
            // view's current look instead of an older cache.
            MakeChoicePhotoFragment.this.previewWater.destroyDrawingCache();
            MakeChoicePhotoFragment.this.previewWater.setDrawingCacheEnabled(true);
            MakeChoicePhotoFragment.this.previewWater.buildDrawingCache();
            // Captured here on the main thread, before the merge moves to the IO thread.
            final Bitmap waterBitmap = MakeChoicePhotoFragment.this.previewWater.getDrawingCache();
            // Merge the watermark view into the photo off the main thread
            Observable.create(new ObservableOnSubscribe<Bitmap>()
            {
              @Override
              public void subscribe(ObservableEmitter<Bitmap> paramAnonymous2ObservableEmitter)
                throws Exception
              {
                // The Rect spans the photo's full bounds, so a 1080x1440 photo gives Rect(0, 0,
                // 1080, 1440).
                paramAnonymous2ObservableEmitter.onNext(BitmapMergeUtils.mergeBitmap(MakeChoicePhotoFragment.this.photoBitmap, waterBitmap, new Rect(0, 0, MakeChoicePhotoFragment.this.photoBitmap.getWidth(), MakeChoicePhotoFragment.this.photoBitmap.getHeight())));
              }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bitmap>()
            {
              @Override
              public void accept(Bitmap paramAnonymous2Bitmap)
                throws Exception
              {
                // Runs on the main thread because of observeOn.
                MakeChoicePhotoFragment.this.listener.onUseClick(paramAnonymous2Bitmap);
              }
            }, new Consumer<Throwable>()
            {
              @Override
              public void accept(Throwable paramAnonymous2Throwable)
                throws Exception
              {
                // A failed merge delivers nothing to the listener.
              }
            });
          }
          // Reported on every accepted click, even when no listener is set.
          PushStatsReporter.reportEvent(MakeChoicePhotoFragment.this.getContext(), "EVENT_ANDROID_CAMERA_INFORMATION", 0, MakeChoicePhotoFragment.this.isFrontCamera ? 1 : 2);
          NBSEventTraceEngine.onClickEventExit();
        }
      }
    });
  }
  
  private void initViews(View paramView)
  {
    this.previewLayout = paramView.findViewById(R.id.preview_image_layout);
    this.previewImage = ((RoundedImageView)paramView.findViewById(R.id.preview_image));
    this.takeAgainBtn = paramView.findViewById(R.id.btn_take_again);
    this.useBtn = paramView.findViewById(R.id.btn_use_this);
    this.previewWater = ((ImageView)paramView.findViewById(R.id.preview_water));
    // After layout, sets the preview height to its width so the area starts square: 720 px wide
    // gives 720 px high.
    this.previewLayout.post(new Runnable()
    {
      @Override
      public void run()
      {
        RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)MakeChoicePhotoFragment.this.previewLayout.getLayoutParams();
        localLayoutParams.height = MakeChoicePhotoFragment.this.previewLayout.getWidth();
        MakeChoicePhotoFragment.this.previewLayout.setLayoutParams(localLayoutParams);
      }
    });
  }
  
  @Override
  @Nullable
  public View onCreateView(LayoutInflater paramLayoutInflater, @Nullable ViewGroup paramViewGroup, @Nullable Bundle paramBundle)
  {
    super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
    View localView = paramLayoutInflater.inflate(R.layout.fragment_make_choice_identity, paramViewGroup, false);
    initViews(localView);
    bindClickListeners();
    return localView;
  }
  
  public void setListener(OnMakeChoiceFragmentListener paramOnMakeChoiceFragmentListener)
  {
    this.listener = paramOnMakeChoiceFragmentListener;
  }
  
  public void showPhoto(final Bitmap paramBitmap, boolean paramBoolean1, final boolean paramBoolean2)
  {
    this.photoBitmap = paramBitmap;
    this.isFrontCamera = paramBoolean1;
    // Before the views exist, the bitmap and flag are still stored, but the preview is not
    // updated.
    if ((this.previewLayout == null) || (this.previewImage == null)) {
      return;
    }
    // Posted so the layout's width is known when the height is computed.
    this.previewLayout.post(new Runnable()
    {
      @Override
      public void run()
      {
        RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)MakeChoicePhotoFragment.this.previewLayout.getLayoutParams();
        // f scales the bitmap width to the layout width. With paramBoolean2, the height becomes
        // the bitmap height times f: a 720 px layout and a 1080x1440 bitmap give f ≈ 0.667 and a
        // height of 960. Otherwise the raw bitmap height is used.
        float f = (float)(MakeChoicePhotoFragment.this.previewLayout.getWidth() * 1.0D / (paramBitmap.getWidth() * 1.0D));
        if (paramBoolean2) {
          localLayoutParams.height = ((int)(paramBitmap.getHeight() * f));
        } else {
          localLayoutParams.height = paramBitmap.getHeight();
        }
        MakeChoicePhotoFragment.this.previewLayout.setLayoutParams(localLayoutParams);
        MakeChoicePhotoFragment.this.previewImage.setImageBitmap(paramBitmap);
      }
    });
  }
  
  /**
   * onTakeAgainClick carries no data; onUseClick receives the merged photo.
   */
  public static abstract interface OnMakeChoiceFragmentListener
  {
    public abstract void onTakeAgainClick();
    
    public abstract void onUseClick(Bitmap paramBitmap);
  }
}
