/*
 * Contract for custom views that give a layout resource and set themselves up from the usual view
 * constructor arguments.
 */
package com.dorvinia.lizhifm.mine.views;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;

public interface ICustomLayout {
  @LayoutRes int getLayoutRes();

  void init(Context context, AttributeSet attrs, int defStyleAttr);
}
