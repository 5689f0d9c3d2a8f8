/*
 * Connects a playlist search-result row's views to SearchResultPlayListItemView by writing each
 * found view into a field of the target, and clears those fields on unbind. No click listeners are
 * set here, so unbind only nulls fields. Binding must come before unbind, and unbind may run only
 * once.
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
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.models.bean.PlayList;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.models.config.ImageOptionsConfig;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.commonbusiness.search.models.adapter.MultipleSearchAdapter;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple.SearchResultPlaylist;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DisplayUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Binds SearchResultPlayListItemView's views (what the butterknife processor would write).
 */
public class SearchResultPlayListItemView_ViewBinding implements Unbinder {
    /**
     * Held only between construction and unbind; null means the bindings are already cleared.
     */
    private SearchResultPlayListItemView target;

    /**
     * Every lookup is required and typed. If source lacks the id, or the view there is not of the
     * class given, construction throws with a message naming the field. The view for
     * pictureStackTop must be a RoundedImageView, and the name and intro views must be
     * EmojiTextViews.
     */
    @UiThread
    public SearchResultPlayListItemView_ViewBinding(final SearchResultPlayListItemView target, View source) {
        this.target = target;
        target.resultPlaylistWrap = Utils.findRequiredViewAsType(source, R.id.bt_confirm, "field 'resultPlaylistWrap'", ConstraintLayout.class);
        target.pictureStackTop = Utils.findRequiredViewAsType(source, R.id.dslv_sound_effect, "field 'pictureStackTop'", RoundedImageView.class);
        target.searchResultPlaylistItemTextName = Utils.findRequiredViewAsType(source, R.id.iftv_drag_handle, "field 'searchResultPlaylistItemTextName'", EmojiTextView.class);
        target.searchResultPlaylistItemTextIntro = Utils.findRequiredViewAsType(source, R.id.parent_view, "field 'searchResultPlaylistItemTextIntro'", EmojiTextView.class);
        target.searchResultPlaylistItemProgramCount = Utils.findRequiredViewAsType(source, R.id.background_image, "field 'searchResultPlaylistItemProgramCount'", TextView.class);
        target.txvOtherTag = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'txvOtherTag'", TextView.class);
    }

    /**
     * Subclasses that override this must call it. A second call throws IllegalStateException,
     * since the first leaves target null. After a successful call the target no longer references
     * its row views.
     */
    @CallSuper
    @Override
    public void unbind() {
        SearchResultPlayListItemView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.resultPlaylistWrap = null;
        target.pictureStackTop = null;
        target.searchResultPlaylistItemTextName = null;
        target.searchResultPlaylistItemTextIntro = null;
        target.searchResultPlaylistItemProgramCount = null;
        target.txvOtherTag = null;
    }
}
