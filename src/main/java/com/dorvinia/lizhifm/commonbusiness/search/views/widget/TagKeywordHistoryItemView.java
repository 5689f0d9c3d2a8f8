/*
 * A search-history view that shows recent keywords as tags in a TagGroup. setKeywords replaces the
 * stored RecommendKeyword list and rebuilds one tag per entry. A tapped tag only reports its text,
 * so the click handler looks up stored entries whose keyword equals that text and reports each
 * match to the listener with 0 as the second argument.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.models.bean.RecommendKeyword;
import com.dorvinia.lizhifm.common.base.views.widget.TagGroup;
import com.dorvinia.lizhifm.commonbusiness.search.models.adapter.SearchEntryTagKeywordListAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * 搜索发现页面 历史搜索记录
 *
 */
public class TagKeywordHistoryItemView extends RelativeLayout {

  public TagKeywordHistoryItemView(Context context) {
    this(context, null);
  }
  public TagKeywordHistoryItemView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TagKeywordHistoryItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  @BindView(R.id.tv_share)
  TagGroup tagGroup;

  /**
   * This list holds the same entries, in the same order, as the tags on screen; the click handler
   * needs it to turn tag text back into objects.
   */
  private List<RecommendKeyword> keywords = new LinkedList<>();
  private SearchEntryTagKeywordListAdapter.OnAdapterListener listener;

  private void initView() {
    LayoutInflater.from(getContext())
        .inflate(com.dorvinia.lizhifm.commonbusiness.R.layout.view_tag_keyword_history_item, this);

    ButterKnife.bind(this);

    tagGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {
      @Override
      public void onTagClick(String keyword) {
        if (listener != null) {
          // The match is by text equality and the loop does not stop at the first hit. If two
          // entries share the same keyword, one tap fires the callback twice; text that matches
          // nothing fires no callback.
          for (RecommendKeyword recommendKeyword: keywords) {
            if (recommendKeyword.keyword.equals(keyword)) {
              listener.onTagClick(recommendKeyword, 0);
            }
          }
        }

      }
    });
  }

  public void setKeywords(@NonNull List<RecommendKeyword> recommendKeywords){
    // The old tag views are removed first, so repeated calls replace the tags rather than adding
    // to them.
    tagGroup.removeAllViews();

    keywords.clear();
    keywords.addAll(recommendKeywords);
    for (RecommendKeyword keyword : keywords) {
      tagGroup.addTag(keyword.keyword);
    }
  }

  public void setOnAdapterListener(SearchEntryTagKeywordListAdapter.OnAdapterListener l) {
    listener = l;
  }
}
