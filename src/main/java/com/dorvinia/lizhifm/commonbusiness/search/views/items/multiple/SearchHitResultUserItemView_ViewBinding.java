/*
 * Connects a user search-hit row's views to SearchHitResultUserItemView and routes taps on its
 * live-play view to the target's ClickToPlay. The constructor stores each found view in a target
 * field and sets one click listener; unbind undoes both and may run only once, after construction.
 * The live-play view is looked up twice by the same id: once as the typed field, and once as the
 * plain view kept here so its listener can be removed later.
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
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.models.bean.UserIdentity;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.RoundImageView;
import com.dorvinia.lizhifm.common.base.views.widget.ShadowLayout;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.commonbusiness.search.models.adapter.MultipleSearchAdapter;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple.SearchHitResultUser;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DisplayUtils;

/**
 * Binds SearchHitResultUserItemView's views and clicks (what the butterknife processor would write).
 */
public class SearchHitResultUserItemView_ViewBinding implements Unbinder {
    private SearchHitResultUserItemView target;
    /**
     * The same view as target.searchHitUserLivePlay, held by the binding itself so unbind can
     * detach its listener.
     */
    private View view_search_hit_user_live_play;

    /**
     * Must run on the main thread with the row view as source. A missing or wrongly typed view
     * throws, with the field or method name from the description string in the message.
     */
    @UiThread
    public SearchHitResultUserItemView_ViewBinding(final SearchHitResultUserItemView target, View source) {
        this.target = target;
        target.searchHitResultUserCover = Utils.findRequiredViewAsType(source, R.id.search_hit_result_user_cover, "field 'searchHitResultUserCover'", RoundImageView.class);
        target.searchHitUserItemTextNameNo = Utils.findRequiredViewAsType(source, R.id.search_hit_user_item_text_name_no, "field 'searchHitUserItemTextNameNo'", EmojiTextView.class);
        target.searchHitResultUserIdentity = Utils.findRequiredViewAsType(source, R.id.search_hit_result_user_identity, "field 'searchHitResultUserIdentity'", ImageView.class);
        target.searchHitResultUserPlayCountNo = Utils.findRequiredViewAsType(source, R.id.search_hit_result_user_play_count_no, "field 'searchHitResultUserPlayCountNo'", TextView.class);
        target.searchHitUserItemTextFansCountNo = Utils.findRequiredViewAsType(source, R.id.search_hit_user_item_text_fans_count_no, "field 'searchHitUserItemTextFansCountNo'", TextView.class);
        target.searchHitUserItemTextWaveNo = Utils.findRequiredViewAsType(source, R.id.search_hit_user_item_text_wave_no, "field 'searchHitUserItemTextWaveNo'", TextView.class);
        target.searchHitUserLivePlay = Utils.findRequiredViewAsType(source, R.id.search_hit_user_live_play, "field 'searchHitUserLivePlay'", IconFontTextView.class);
        target.searchResultHitUserJockeyPlaylist = Utils.findRequiredViewAsType(source, R.id.search_result_hit_user_jockey_playlist, "field 'searchResultHitUserJockeyPlaylist'", TextView.class);
        target.hitLine = Utils.findRequiredView(source, R.id.hit_line, "field 'hitLine'");
        target.hitUserWrap = Utils.findRequiredViewAsType(source, R.id.hit_user_wrap, "field 'hitUserWrap'", ShadowLayout.class);
        target.searchHitUserItem = Utils.findRequiredViewAsType(source, R.id.search_hit_user_item, "field 'searchHitUserItem'", ConstraintLayout.class);
        view_search_hit_user_live_play = Utils.findRequiredView(source, R.id.search_hit_user_live_play, "method 'ClickToPlay'");
        // The debouncing listener drops further clicks until a runnable it posts to the view has
        // run, so a quick double tap calls ClickToPlay once. p0 is the tapped view.
        view_search_hit_user_live_play.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ClickToPlay(p0);
            }
        });
    }

    /**
     * Subclasses that override this must call it. Target is cleared first, so a repeat call throws
     * instead of nulling the fields twice.
     */
    @CallSuper
    @Override
    public void unbind() {
        SearchHitResultUserItemView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchHitResultUserCover = null;
        target.searchHitUserItemTextNameNo = null;
        target.searchHitResultUserIdentity = null;
        target.searchHitResultUserPlayCountNo = null;
        target.searchHitUserItemTextFansCountNo = null;
        target.searchHitUserItemTextWaveNo = null;
        target.searchHitUserLivePlay = null;
        target.searchResultHitUserJockeyPlaylist = null;
        target.hitLine = null;
        target.hitUserWrap = null;
        target.searchHitUserItem = null;
        // The anonymous listener captures target. Leaving it set would keep the item view
        // referring to the target after unbind.
        view_search_hit_user_live_play.setOnClickListener(null);
        view_search_hit_user_live_play = null;
    }
}
