/*
 * Connects a live search-hit row's views to SearchHitResultLiveItemView. The constructor finds
 * each view in source by id and writes it straight into the target's fields, and unbind later
 * clears those fields. The two must run in that order, and unbind may run only once. The binding
 * keeps the target only between the two calls, which lets a second unbind be detected. Because the
 * target's fields are assigned directly, they cannot be private.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.items.multiple;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.models.config.ImageOptionsConfig;
import com.dorvinia.lizhifm.common.base.views.widget.ShadowLayout;
import com.dorvinia.lizhifm.common.base.views.widget.SpectrumAnimView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.commonbusiness.search.models.adapter.MultipleSearchAdapter;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple.SearchHitResultLive;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DisplayUtils;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Binds SearchHitResultLiveItemView's views (what the butterknife processor would write).
 */
public class SearchHitResultLiveItemView_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null afterwards marks the bindings as cleared.
     */
    private SearchHitResultLiveItemView target;

    /**
     * Must run on the main thread with the row view as source. Each lookup throws, with a message
     * naming the field, if its view is missing or of another type. A layout that lacks any of
     * these ids therefore fails here at bind time rather than at first use.
     */
    @UiThread
    public SearchHitResultLiveItemView_ViewBinding(final SearchHitResultLiveItemView target, View source) {
        this.target = target;
        // Root of the row; the view at this id must be a ConstraintLayout or the cast check
        // throws.
        target.searchHitLiveItem = Utils.findRequiredViewAsType(source, R.id.search_hit_live_item, "field 'searchHitLiveItem'", ConstraintLayout.class);
        target.hitLiveWrap = Utils.findRequiredViewAsType(source, R.id.hit_live_wrap, "field 'hitLiveWrap'", ShadowLayout.class);
        target.searchHitResultLiveCover = Utils.findRequiredViewAsType(source, R.id.search_hit_result_live_cover, "field 'searchHitResultLiveCover'", RoundedImageView.class);
        target.searchHitLiveItemTextWaveIng = Utils.findRequiredViewAsType(source, R.id.search_hit_live_item_text_wave_ing, "field 'searchHitLiveItemTextWaveIng'", TextView.class);
        target.searchHitLiveItemAnchorName = Utils.findRequiredViewAsType(source, R.id.search_hit_live_item_anchor_name, "field 'searchHitLiveItemAnchorName'", EmojiTextView.class);
        target.searchHitResultLiveLiveLivestateRlIng = Utils.findRequiredViewAsType(source, R.id.search_hit_result_live_liveLive_livestate_rl_ing, "field 'searchHitResultLiveLiveLivestateRlIng'", RelativeLayout.class);
        target.searchHitResultLiveLiveLivestateIng = Utils.findRequiredViewAsType(source, R.id.search_hit_result_live_liveLive_livestate_ing, "field 'searchHitResultLiveLiveLivestateIng'", TextView.class);
        target.searchHitResultLiveLivePlayingTagIng = Utils.findRequiredViewAsType(source, R.id.search_hit_result_live_liveLive_play_tag_ing, "field 'searchHitResultLiveLivePlayingTagIng'", SpectrumAnimView.class);
        target.searchHitResultLiveLiveLiveOnlineNumberIng = Utils.findRequiredViewAsType(source, R.id.search_hit_result_live_liveLive_onlin_number_ing, "field 'searchHitResultLiveLiveLiveOnlineNumberIng'", TextView.class);
        // A plain View, so it is found without a type check.
        target.hitLine = Utils.findRequiredView(source, R.id.hit_line, "field 'hitLine'");
        target.searchResultHitLiveJockeyPlaylist = Utils.findRequiredViewAsType(source, R.id.search_result_hit_live_jockey_playlist, "field 'searchResultHitLiveJockeyPlaylist'", TextView.class);
        target.searchHitLiveItemTextNameIng = Utils.findRequiredViewAsType(source, R.id.search_hit_live_item_text_name_ing, "field 'searchHitLiveItemTextNameIng'", EmojiTextView.class);
    }

    /**
     * Subclasses that override this must call it. It drops every reference to the row's views, so
     * the target no longer holds them after unbinding.
     */
    @CallSuper
    @Override
    public void unbind() {
        SearchHitResultLiveItemView target = this.target;
        // A second call lands here, because the first has already nulled the field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchHitLiveItem = null;
        target.hitLiveWrap = null;
        target.searchHitResultLiveCover = null;
        target.searchHitLiveItemTextWaveIng = null;
        target.searchHitLiveItemAnchorName = null;
        target.searchHitResultLiveLiveLivestateRlIng = null;
        target.searchHitResultLiveLiveLivestateIng = null;
        target.searchHitResultLiveLivePlayingTagIng = null;
        target.searchHitResultLiveLiveLiveOnlineNumberIng = null;
        target.hitLine = null;
        target.searchResultHitLiveJockeyPlaylist = null;
        target.searchHitLiveItemTextNameIng = null;
    }
}
