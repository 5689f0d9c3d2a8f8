/*
 * Finds the three child views of a TagKeywordGroupItemView inside a source view and stores them in
 * the target's fields, then clears those fields again on unbind. The constructor must run first,
 * and unbind works only once: a second call finds no target and throws IllegalStateException.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.widget;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.models.bean.RecommendKeyword;
import com.dorvinia.lizhifm.common.base.router.ModuleServiceUtil;
import com.dorvinia.lizhifm.common.base.router.provider.host.ILiveImageLoaderBuilderService;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.commonbusiness.search.models.adapter.SearchEntryTagKeywordListAdapter;
import com.dorvinia.lizhifm.commonbusiness.search.views.adapters.TagKeywordGroupAdapter;

/**
 * Binds TagKeywordGroupItemView's views (what the butterknife processor would write).
 */
public class TagKeywordGroupItemView_ViewBinding implements Unbinder {
    /**
     * Holds the bound view until unbind and is null afterwards, which is how a repeated unbind is
     * detected.
     */
    private TagKeywordGroupItemView target;

    @UiThread
    public TagKeywordGroupItemView_ViewBinding(final TagKeywordGroupItemView target, View source) {
        this.target = target;
        // Each lookup throws, naming the field, when the id is absent from source or its view has
        // another type, so binding stops at the first view that can't be found.
        target.txvMainKeyword = Utils.findRequiredViewAsType(source, R.id.nav_home_viewpager, "field 'txvMainKeyword'", TextView.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.tv_search_hint, "field 'ivIcon'", ImageView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.friend_list_refresh_recycler_layout, "field 'recyclerView'", SwipeRecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        TagKeywordGroupItemView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so a second unbind throws instead of clearing
        // again.
        this.target = null;

        target.txvMainKeyword = null;
        target.ivIcon = null;
        target.recyclerView = null;
    }
}
