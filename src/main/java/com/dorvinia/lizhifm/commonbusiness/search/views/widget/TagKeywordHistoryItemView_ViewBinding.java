/*
 * Finds the TagGroup of a TagKeywordHistoryItemView inside a source view and stores it in the
 * target's field; unbind clears that field once and throws IllegalStateException on any later
 * call.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.widget;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.models.bean.RecommendKeyword;
import com.dorvinia.lizhifm.common.base.views.widget.TagGroup;
import com.dorvinia.lizhifm.commonbusiness.search.models.adapter.SearchEntryTagKeywordListAdapter;
import java.util.LinkedList;
import java.util.List;

/**
 * Binds TagKeywordHistoryItemView's views (what the butterknife processor would write).
 */
public class TagKeywordHistoryItemView_ViewBinding implements Unbinder {
    private TagKeywordHistoryItemView target;

    @UiThread
    public TagKeywordHistoryItemView_ViewBinding(final TagKeywordHistoryItemView target, View source) {
        this.target = target;
        // Throws, naming the field, when source has no view with this id or that view is not a
        // TagGroup.
        target.tagGroup = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tagGroup'", TagGroup.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        TagKeywordHistoryItemView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the reference first is what makes a repeated unbind fail rather than silently
        // succeed.
        this.target = null;

        target.tagGroup = null;
    }
}
