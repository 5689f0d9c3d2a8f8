/*
 * A fixed 60dp square entry badge with a background drawable and centred children, whose single
 * text shows a people count.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.mine.views.ICustomLayout;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DisplayUtils;

public class MyFunLikeEntryView extends RelativeLayout implements ICustomLayout {

  @BindView(com.dorvinia.lizhifm.R.id.user_constellation)
  public TextView mLikeNum;

  public MyFunLikeEntryView(Context context) {
    this(context, null);
  }

  public MyFunLikeEntryView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MyFunLikeEntryView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs, defStyleAttr);
  }

  @Override
  public void init(Context context, AttributeSet attrs, int defStyleAttr) {
    View.inflate(context, getLayoutRes(), this);
    // These are RelativeLayout.LayoutParams, because LayoutParams resolves to the superclass's
    // nested type.
    LayoutParams lp = new LayoutParams(DisplayUtils.dpToPx(context, 60), DisplayUtils.dpToPx(context, 60));
    setLayoutParams(lp);
    setBackgroundResource(R.drawable.group_2);
    setGravity(Gravity.CENTER);
    // Binding comes after inflation so mLikeNum can be found; the field is public and null before
    // this call.
    ButterKnife.bind(this);
  }

  @Override
  public int getLayoutRes() {
    return R.layout.activity_live_fun_entry;
  }

  public void setPeopleNum(int num) {
    // The number is written first and the string resource appended with no space added. For
    // example, 12 gives "12" followed by that text.
    mLikeNum.setText(num + getContext().getResources().getString(R.string.live_fun_people));
  }
}
