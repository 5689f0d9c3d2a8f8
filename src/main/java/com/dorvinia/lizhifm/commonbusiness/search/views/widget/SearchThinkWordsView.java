/*
 * A search-suggestion panel that inflates a layout holding one RecyclerView and shows a mixed list
 * of suggestions in it. initView, run from the constructor, builds an ItemListAdapter over mItems
 * and registers one provider for each suggestion bean class: user, playlist, text and live. The
 * public setters do not keep views of their own; they forward the search header or the listeners
 * to the providers that use them. Touches on the list are reported through
 * OnSearchThinkWordViewListener but are not consumed.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.dorvinia.lizhifm.commonbusiness.R;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.think.SearchThinkLive;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.think.SearchThinkPlaylist;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.think.SearchThinkText;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.think.SearchThinkUser;
import com.dorvinia.lizhifm.commonbusiness.search.models.provider.SearchThinkLiveProvider;
import com.dorvinia.lizhifm.commonbusiness.search.models.provider.SearchThinkPlaylistProvider;
import com.dorvinia.lizhifm.commonbusiness.search.models.provider.SearchThinkTextProvider;
import com.dorvinia.lizhifm.commonbusiness.search.models.provider.SearchThinkUserProvider;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.think.SearchThinkTextItemView;
import com.dorvinia.lizhifm.common.base.views.adapters.ItemListAdapter;
import com.dorvinia.lizhifm.common.base.views.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Item;

/**
 * 搜索结果联想子页面
 *
 */
public class SearchThinkWordsView extends FrameLayout {

  private RecyclerView mRecyclerView;
  private SearchThinkTextProvider mTextProvider;
  private SearchThinkUserProvider mUserProvider;
  private SearchThinkPlaylistProvider mPlaylistProvider;
  private SearchThinkLiveProvider mLiveProvider;

  private OnSearchThinkWordViewListener mListener;

  private ItemListAdapter mAdapter;
  private Context mContext;
  /**
   * This list is handed to the adapter in initView, so it is the data the RecyclerView draws from.
   */
  private List<Item> mItems = new ArrayList<>();

  public SearchThinkWordsView(Context context) {
    this(context, null);
  }

  public SearchThinkWordsView(Context context, AttributeSet attrs) {
    super(context, attrs);
    mContext = context;
    // The layout must be inflated before initView, because initView looks up the RecyclerView
    // inside it; with the order reversed, mRecyclerView would be null.
    inflate(context, R.layout.view_finder_search_think, this);
    initView();
  }

  /**
   * The header goes to the user, playlist and live providers only; the text provider never
   * receives it.
   */
  public void setSearchHeader(SearchBarView headerView) {
    if(mUserProvider != null){
      mUserProvider.setSearchHeader(headerView);
    }
    if(mPlaylistProvider!=null){
      mPlaylistProvider.setSearchHeader(headerView);
    }
    if(mLiveProvider!=null){
      mLiveProvider.setSearchHeader(headerView);
    }
  }

  /**
   * The listener is stored for the touch callback and also passed to the text provider. The touch
   * callback reads mListener at touch time, so replacing the listener takes effect at once.
   */
  public void setOnSearchThinkWordViewListener(
      OnSearchThinkWordViewListener listener) {
    mListener = listener;
    if(mTextProvider != null){
      mTextProvider.setOnSearchThinkWordViewListener(mListener);
    }
  }

  /**
   * This listener is not stored here; it reaches only the text provider.
   */
  public void setOnTextItemClickListener(SearchThinkTextItemView.OnTextItemClickListener listener){
    if(mTextProvider != null){
      mTextProvider.setOnTextItemClickListener(listener);
    }
  }

  private void initView() {
    mRecyclerView = (RecyclerView) findViewById(R.id.search_think_RecycleView);
    mAdapter = new ItemListAdapter(mItems);

    mUserProvider = new SearchThinkUserProvider(mContext);
    mPlaylistProvider = new SearchThinkPlaylistProvider(mContext);
    mTextProvider = new SearchThinkTextProvider(mContext);
    mLiveProvider = new SearchThinkLiveProvider(mContext);

    // Each bean class is mapped to the provider that binds it, so the class of an item in mItems
    // decides how that row is drawn.
    mAdapter.register(SearchThinkUser.class, mUserProvider);
    mAdapter.register(SearchThinkPlaylist.class, mPlaylistProvider);
    mAdapter.register(SearchThinkText.class, mTextProvider);
    mAdapter.register(SearchThinkLive.class,mLiveProvider);

    // The list is vertical and not reversed, so the first item in mItems is at the top.
    LinearLayoutManager manager = new LinearLayoutManager(mContext,
        LinearLayoutManager.VERTICAL, false);
    mRecyclerView.setLayoutManager(manager);
    mRecyclerView
        .addItemDecoration(new DividerItemDecoration(mContext, 16.0f, 0.0f,
            R.drawable.view_search_think_item_divider));
    mRecyclerView.setAdapter(mAdapter);
    mRecyclerView.setOnTouchListener(new OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (mListener != null) {
          mListener.onListTouch();
        }
        // Returning false leaves scrolling and clicks to the RecyclerView. onListTouch therefore
        // fires for every event of a gesture (down, each move, up), not once per gesture.
        return false;
      }
    });
  }

  /**
   * onListTouch comes from the RecyclerView touch listener; onThinkWordItemClick is delivered by
   * whatever the text provider calls on the listener forwarded to it.
   */
  public interface OnSearchThinkWordViewListener {

    void onListTouch();

    void onThinkWordItemClick(String title ,String bindType);
  }
}
