/*
 * Finds the text view and the fixed-ratio image of a TagKeywordTopItemView inside a source view
 * and stores them in the target's fields. unbind clears both fields and may be called only once,
 * since it drops its own reference to the target first and throws when that reference is already
 * gone.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.widget;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.models.bean.RecommendKeyword;
import com.dorvinia.lizhifm.common.base.router.ModuleServiceUtil;
import com.dorvinia.lizhifm.common.base.router.provider.host.ILiveImageLoaderBuilderService;
import com.dorvinia.lizhifm.common.base.views.widget.FixedRatioSquarenessImageView;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DisplayUtils;

/**
 * Binds TagKeywordTopItemView's views (what the butterknife processor would write).
 */
public class TagKeywordTopItemView_ViewBinding implements Unbinder {
    private TagKeywordTopItemView target;

    @UiThread
    public TagKeywordTopItemView_ViewBinding(final TagKeywordTopItemView target, View source) {
        this.target = target;
        // A missing id or a view of the wrong type throws here, before ivBg is looked up, so the
        // target is then left half bound.
        target.txvContent = Utils.findRequiredViewAsType(source, R.id.screen_top_message_view_stub, "field 'txvContent'", TextView.class);
        target.ivBg = Utils.findRequiredViewAsType(source, R.id.nav_home_bottom_view_stub, "field 'ivBg'", FixedRatioSquarenessImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        TagKeywordTopItemView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropped before the target's fields, so any later unbind throws IllegalStateException.
        this.target = null;

        target.txvContent = null;
        target.ivBg = null;
    }
}
