/*
 * Connects SearchHitResultPlaylistItemView's annotated fields to views in its inflated layout.
 * ButterKnife.bind finds this class by the _ViewBinding suffix on the target's name. The
 * constructor looks up each required id, casts it to the field's type and attaches a debounced
 * click listener on the play button that calls clickToPlay. unbind reverses this: it nulls every
 * field and detaches that listener, and it may run only once.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.items.multiple;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.ShadowLayout;
import com.dorvinia.lizhifm.common.base.views.widget.TagGroup;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.commonbusiness.R;

public class SearchHitResultPlaylistItemView_ViewBinding implements Unbinder {
  private SearchHitResultPlaylistItemView target;

  /**
   * Kept only so that unbind can remove the click listener it installed.
   */
  private View voicePlayView;

  @UiThread
  public SearchHitResultPlaylistItemView_ViewBinding(final SearchHitResultPlaylistItemView target,
      View source) {
    this.target = target;

    View view;
    target.searchHitResultPlaylistCover = Utils.findRequiredViewAsType(source, R.id.search_hit_result_playlist_cover, "field 'searchHitResultPlaylistCover'", ImageView.class);
    target.searchHitPlayListItemTextName = Utils.findRequiredViewAsType(source, R.id.search_hit_play_list_item_text_name, "field 'searchHitPlayListItemTextName'", EmojiTextView.class);
    target.searchHitPlayListItemTextIntro = Utils.findRequiredViewAsType(source, R.id.search_hit_play_list_item_text_intro, "field 'searchHitPlayListItemTextIntro'", EmojiTextView.class);
    target.searchHitPlayListItemProgramCount = Utils.findRequiredViewAsType(source, R.id.search_hit_play_list_item_program_count, "field 'searchHitPlayListItemProgramCount'", TextView.class);
    // findRequiredView throws if the id is absent from the layout. The quoted text names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.search_hit_voice_play, "field 'searchHitVoicePlay' and method 'clickToPlay'");
    target.searchHitVoicePlay = Utils.castView(view, R.id.search_hit_voice_play, "field 'searchHitVoicePlay'", IconFontTextView.class);
    voicePlayView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a fast
    // double tap does not call clickToPlay twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickToPlay(clicked);
      }
    });
    target.hitLine = Utils.findRequiredView(source, R.id.hit_line, "field 'hitLine'");
    target.hitTagStartTip = Utils.findRequiredViewAsType(source, R.id.hit_tag_start_tip, "field 'hitTagStartTip'", TextView.class);
    target.hitViewTags = Utils.findRequiredViewAsType(source, R.id.hit_view_tags, "field 'hitViewTags'", TagGroup.class);
    target.searchHitPlayListItem = Utils.findRequiredViewAsType(source, R.id.search_hit_play_list_item, "field 'searchHitPlayListItem'", ConstraintLayout.class);
    target.hitPlayListWrap = Utils.findRequiredViewAsType(source, R.id.hit_play_list_wrap, "field 'hitPlayListWrap'", ShadowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchHitResultPlaylistItemView target = this.target;
    // target is cleared right after this check, so a second unbind call fails here instead of
    // nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchHitResultPlaylistCover = null;
    target.searchHitPlayListItemTextName = null;
    target.searchHitPlayListItemTextIntro = null;
    target.searchHitPlayListItemProgramCount = null;
    target.searchHitVoicePlay = null;
    target.hitLine = null;
    target.hitTagStartTip = null;
    target.hitViewTags = null;
    target.searchHitPlayListItem = null;
    target.hitPlayListWrap = null;

    // Removing the listener drops its reference to target, which the anonymous class captured.
    voicePlayView.setOnClickListener(null);
    voicePlayView = null;
  }
}
