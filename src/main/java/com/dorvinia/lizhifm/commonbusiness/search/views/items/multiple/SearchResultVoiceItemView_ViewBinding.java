/*
 * Connects a voice search-result row's views to SearchResultVoiceItemView and routes taps on two
 * of them to the target's onPlayBtnClick. The cover and play-button ids are each looked up twice:
 * once into the target's typed fields, and once as plain views kept here so unbind can remove
 * their listeners. Tapping either the cover or the play button calls the same handler, which gets
 * the tapped view as its argument. The constructor must run before unbind, and unbind may run only
 * once.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.items.multiple;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.dorvinia.audio.player.bean.PlayingData;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.models.bean.UserVoice;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IPlayerStateControllerService;
import com.dorvinia.lizhifm.common.base.utils.VoiceUtils;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.commonbusiness.search.models.adapter.MultipleSearchAdapter;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple.SearchResultVoice;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DisplayUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Binds SearchResultVoiceItemView's views and clicks (what the butterknife processor would write).
 */
public class SearchResultVoiceItemView_ViewBinding implements Unbinder {
    private SearchResultVoiceItemView target;
    /**
     * The same view as target.voiceListItemImgCover, kept by the binding so its listener can be
     * cleared after the target's fields are nulled.
     */
    private View view_turn_off_button_layout;
    /**
     * The same view as target.voiceListItemPlayBtn, kept for the same reason.
     */
    private View view_turn_off_text;

    /**
     * Must run on the main thread with the row view as source. Any id missing from source, or
     * bound to a view not of the requested class, throws with the field or method named in the
     * message.
     */
    @UiThread
    public SearchResultVoiceItemView_ViewBinding(final SearchResultVoiceItemView target, View source) {
        this.target = target;
        target.resultVoiceWrap = Utils.findRequiredViewAsType(source, R.id.packup_text, "field 'resultVoiceWrap'", ConstraintLayout.class);
        target.voiceItemName = Utils.findRequiredViewAsType(source, R.id.loudspeaker_status_on_button, "field 'voiceItemName'", EmojiTextView.class);
        target.voiceItemPlayCountTxt = Utils.findRequiredViewAsType(source, R.id.live_trade_record_top, "field 'voiceItemPlayCountTxt'", TextView.class);
        target.voiceItemCommentsTxt = Utils.findRequiredViewAsType(source, R.id.live_trade_record_viewpager, "field 'voiceItemCommentsTxt'", TextView.class);
        target.voiceItemDurationTxt = Utils.findRequiredViewAsType(source, R.id.loudspeaker_status_off_text, "field 'voiceItemDurationTxt'", TextView.class);
        target.txvVoiceNeedPay = Utils.findRequiredViewAsType(source, R.id.loudspeaker_status_off_button_layout, "field 'txvVoiceNeedPay'", TextView.class);
        target.voiceItemTextName = Utils.findRequiredViewAsType(source, R.id.loudspeaker_status_on_button_layout, "field 'voiceItemTextName'", EmojiTextView.class);
        target.voiceListItemImgCover = Utils.findRequiredViewAsType(source, R.id.turn_off_button_layout, "field 'voiceListItemImgCover'", RoundedImageView.class);
        target.voiceListItemPlayBtn = Utils.findRequiredViewAsType(source, R.id.turn_off_text, "field 'voiceListItemPlayBtn'", IconFontTextView.class);
        target.iconFontTextView3 = Utils.findRequiredViewAsType(source, R.id.live_trade_record_close, "field 'iconFontTextView3'", IconFontTextView.class);
        target.iconFontTextView4 = Utils.findRequiredViewAsType(source, R.id.live_trade_record_tablayout, "field 'iconFontTextView4'", IconFontTextView.class);
        target.iconFontTextView2 = Utils.findRequiredViewAsType(source, R.id.loudspeaker_status_off_button, "field 'iconFontTextView2'", IconFontTextView.class);
        target.txvOtherTag = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'txvOtherTag'", TextView.class);
        view_turn_off_button_layout = Utils.findRequiredView(source, R.id.turn_off_button_layout, "method 'onPlayBtnClick'");
        // Debounced: further clicks are dropped until a runnable the listener posts to the view
        // has run, so a double tap yields one onPlayBtnClick call.
        view_turn_off_button_layout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPlayBtnClick(p0);
            }
        });
        view_turn_off_text = Utils.findRequiredView(source, R.id.turn_off_text, "method 'onPlayBtnClick'");
        // A second route into the same handler. Here p0 is the play button; in the listener above
        // it is the cover.
        view_turn_off_text.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPlayBtnClick(p0);
            }
        });
    }

    /**
     * Subclasses that override this must call it. A repeat call throws, since the first leaves
     * target null.
     */
    @CallSuper
    @Override
    public void unbind() {
        SearchResultVoiceItemView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.resultVoiceWrap = null;
        target.voiceItemName = null;
        target.voiceItemPlayCountTxt = null;
        target.voiceItemCommentsTxt = null;
        target.voiceItemDurationTxt = null;
        target.txvVoiceNeedPay = null;
        target.voiceItemTextName = null;
        target.voiceListItemImgCover = null;
        target.voiceListItemPlayBtn = null;
        target.iconFontTextView3 = null;
        target.iconFontTextView4 = null;
        target.iconFontTextView2 = null;
        target.txvOtherTag = null;
        // Both anonymous listeners capture target, so each is detached before its view reference
        // is dropped. Otherwise the row views would keep the target reachable after unbind.
        view_turn_off_button_layout.setOnClickListener(null);
        view_turn_off_button_layout = null;
        view_turn_off_text.setOnClickListener(null);
        view_turn_off_text = null;
    }
}
