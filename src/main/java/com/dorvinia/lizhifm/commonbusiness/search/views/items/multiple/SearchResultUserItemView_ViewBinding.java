/*
 * Connects a user search-result row's views to SearchResultUserItemView. The constructor writes
 * each required view into a target field, and unbind nulls them again. Nothing here listens for
 * clicks, so the binding only holds the target reference between the two calls. The target's
 * fields must be visible within the package, since this class assigns them directly.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.items.multiple;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.models.bean.UserIdentity;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.views.widget.RoundImageView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.commonbusiness.search.models.adapter.MultipleSearchAdapter;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple.SearchResultUser;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DisplayUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Binds SearchResultUserItemView's views (what the butterknife processor would write).
 */
public class SearchResultUserItemView_ViewBinding implements Unbinder {
    /**
     * Set once by the constructor. unbind swaps it for null, which is how a repeated unbind is
     * caught.
     */
    private SearchResultUserItemView target;

    /**
     * Call on the main thread with the row view as source. Each lookup throws, naming the field in
     * its message, if its id is absent from source or the view is not of the requested class. A
     * layout change therefore shows up here as a failure at construction.
     */
    @UiThread
    public SearchResultUserItemView_ViewBinding(final SearchResultUserItemView target, View source) {
        this.target = target;
        target.resultUserWrap = Utils.findRequiredViewAsType(source, R.id.jockey_image, "field 'resultUserWrap'", ConstraintLayout.class);
        target.userIdentity = Utils.findRequiredViewAsType(source, R.id.hangup_button, "field 'userIdentity'", ImageView.class);
        target.userHotName = Utils.findRequiredViewAsType(source, R.id.recall_button, "field 'userHotName'", EmojiTextView.class);
        target.userPlayCount = Utils.findRequiredViewAsType(source, R.id.packup_button, "field 'userPlayCount'", TextView.class);
        target.userHotWave = Utils.findRequiredViewAsType(source, R.id.recall_text, "field 'userHotWave'", TextView.class);
        target.userHotCover = Utils.findRequiredViewAsType(source, R.id.hangup_button_layout, "field 'userHotCover'", RoundImageView.class);
        target.ivCoverBgLiving = Utils.findRequiredViewAsType(source, R.id.info_text, "field 'ivCoverBgLiving'", ImageView.class);
        target.userFansCount = Utils.findRequiredViewAsType(source, R.id.packup_button_layout, "field 'userFansCount'", TextView.class);
        target.txvOtherTag = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'txvOtherTag'", TextView.class);
        target.tvLivingTagLiving = Utils.findRequiredViewAsType(source, R.id.hangup_text, "field 'tvLivingTagLiving'", TextView.class);
    }

    /**
     * Subclasses that override this must call it. It takes the target out of the binding first,
     * then nulls its ten view fields so the target stops holding the row's views.
     */
    @CallSuper
    @Override
    public void unbind() {
        SearchResultUserItemView target = this.target;
        // Reached on a second unbind, because the first left target null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.resultUserWrap = null;
        target.userIdentity = null;
        target.userHotName = null;
        target.userPlayCount = null;
        target.userHotWave = null;
        target.userHotCover = null;
        target.ivCoverBgLiving = null;
        target.userFansCount = null;
        target.txvOtherTag = null;
        target.tvLivingTagLiving = null;
    }
}
