/*
 * A hot-search group row that shows a main keyword and its icon above a five-column grid of child
 * keywords. The constructors all lead to initView, which inflates the layout, binds the views with
 * ButterKnife and wires a TagKeywordGroupAdapter into the grid. setRecommendKeyword fills the
 * title, passes the children to the adapter and loads the icon through the host image-loader
 * service. The adapter calls onTagClick on this view, which forwards the tap to the outer
 * listener.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.models.bean.RecommendKeyword;
import com.dorvinia.lizhifm.common.base.router.ModuleServiceUtil;
import com.dorvinia.lizhifm.common.base.router.provider.host.ILiveImageLoaderBuilderService;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.commonbusiness.search.models.adapter.SearchEntryTagKeywordListAdapter;
import com.dorvinia.lizhifm.commonbusiness.search.views.adapters.TagKeywordGroupAdapter;

/**
 * 热搜分组项
 */
public class TagKeywordGroupItemView extends RelativeLayout implements
    TagKeywordGroupAdapter.OnAdapterListener {

  public TagKeywordGroupItemView(Context context) {
    this(context, null);
  }

  public TagKeywordGroupItemView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * These fields are filled by ButterKnife.bind in initView and are null before it runs.
   */
  @BindView(R.id.nav_home_viewpager)
  TextView txvMainKeyword;
  @BindView(R.id.tv_search_hint)
  ImageView ivIcon;
  @BindView(R.id.friend_list_refresh_recycler_layout)
  SwipeRecyclerView recyclerView;

  private TagKeywordGroupAdapter adapter;
  private GridLayoutManager layoutManager;
  private SearchEntryTagKeywordListAdapter.OnAdapterListener listener;

  /**
   * The other two constructors end here, so initView runs exactly once per instance.
   */
  public TagKeywordGroupItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  private void initView() {
    LayoutInflater.from(getContext())
        .inflate(com.dorvinia.lizhifm.commonbusiness.R.layout.view_tag_keyword_group_item, this);
    ButterKnife.bind(this);
    // The adapter starts with null data and this view as its callback; its rows come later through
    // setData.
    adapter = new TagKeywordGroupAdapter(getContext(), null, this);
    recyclerView.setHasFixedSize(true);
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    recyclerView.setRequestDisallow(true);
    recyclerView.setAdapter(adapter);
    // The grid has 5 spans. The adapter's spanSizeLookup decides how many spans each child takes,
    // so the row shape is set by the adapter, not by this view.
    layoutManager = new GridLayoutManager(getContext(), 5);
    layoutManager.setSpanSizeLookup(adapter.spanSizeLookup);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.addItemDecoration(adapter.itemDecoration);
  }

  public void setOnAdapterListener(SearchEntryTagKeywordListAdapter.OnAdapterListener l) {
    listener = l;
  }

  /**
   * The children list goes to the adapter as it is. The icon is loaded with center-crop into
   * ivIcon in the order load, centerCrop, into.
   */
  public void setRecommendKeyword(@NonNull RecommendKeyword recommendKeyword) {
    txvMainKeyword.setText(recommendKeyword.keyword);
    adapter.setData(recommendKeyword.childen);
    ILiveImageLoaderBuilderService service = ModuleServiceUtil.HostService.liveImageLoaderService.with();
    service.load(recommendKeyword.iconUrl);
    service.centerCrop();
    service.into(ivIcon);
  }

  @Override
  public void onTagClick(RecommendKeyword keyword) {
    if (listener != null) {
      listener
          .onTagClick(keyword, 1);
    }
  }
}
