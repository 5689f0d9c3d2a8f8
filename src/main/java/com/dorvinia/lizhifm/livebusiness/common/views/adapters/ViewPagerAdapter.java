/*
 * Pages a fixed list of ready-made views in a ViewPager. Each page's key object is the view
 * itself: instantiateItem adds the view to the container and returns it, and destroyItem removes
 * it again.
 */
package com.dorvinia.lizhifm.livebusiness.common.views.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter<T extends View> extends PagerAdapter {
    /**
     * 视图集合
     */
    private List<T> views;

    public ViewPagerAdapter(List<T> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view itself as its key.
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // The view must not already have a parent when it is added here.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
