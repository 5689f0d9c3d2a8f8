/*
 * Shows the people the user follows as a three-column grid of status cards, loaded page by page
 * from the network. onCreateView binds the views, builds the grid and adapter over the shared
 * items list, registers for scene results and starts a refresh. onRefresh, onLoadMore and reset
 * all go through requestPage, which keeps at most one GetFollowUserDoingThingScene in flight.
 * end() matches the finished scene, turns valid entries into items, and either replaces or appends
 * them depending on the request timestamp. followScene, lastTimestamp and lastPage hold the paging
 * state shared by these steps, and onDestroyView clears the scene and cursor.
 */
package com.dorvinia.lizhifm.socialbusiness.message.views.fragments;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dorvinia.lizhifm.common.base.models.bean.social.msg.UserDoingThing;
import com.dorvinia.lizhifm.common.base.router.builder.activity.ChannelRouter;
import com.dorvinia.lizhifm.common.base.views.adapters.ItemListAdapter;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.common.managers.SpectrumAnimManager;
import com.dorvinia.lizhifm.network.NetCoreManager;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZSNSModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DisplayUtils;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.message.models.network.response.GetFollowUsersDoingThingResponse;
import com.dorvinia.lizhifm.socialbusiness.message.models.network.scenes.GetFollowUserDoingThingScene;
import com.dorvinia.lizhifm.socialbusiness.message.views.items.UserDoingThingItem;
import com.dorvinia.lizhifm.socialbusiness.message.views.provider.UserDoingThingItemViewProvider;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Item;

public class FollowUserDoingFragment extends BaseFragment implements RefreshLoadRecyclerLayout.OnRefreshLoadListener, ITNetSceneEnd {

    Unbinder unbinder;

    @BindView(R.id.follow_user_list_refresh_load_layout)
    RefreshLoadRecyclerLayout followUserListRefreshLoadLayout;

    @BindView(R.id.no_follow_users_empty_view)
    FrameLayout noFollowUsersEmptyView;
    @BindView(R.id.status_image_view)
    ImageView statusImageView;
    @BindView(R.id.status_view)
    TextView statusView;
    @BindView(R.id.follow_text_view)
    TextView followTextView;
    /**
     * Backs both the adapter and the span lookup; onCreateView replaces it before the adapter is
     * built, so both read the same list.
     */
    private List<Item> items = new ArrayList<>();

    SwipeRecyclerView swipeRecyclerView;
    /**
     * Cursor from the last successful page; empty means no page has loaded yet, which reset()
     * checks before reloading.
     */
    private String lastTimestamp = "";
    /**
     * Set from each successful response and reported through isLastPage so the layout stops asking
     * for more.
     */
    private boolean lastPage;

    private ItemListAdapter adapter;

    /**
     * The arguments bundle is empty, so the fragment needs no parameters.
     */
    public static FollowUserDoingFragment newInstance() {
     Bundle data = new Bundle();
        FollowUserDoingFragment fragment = new FollowUserDoingFragment();
        fragment.setArguments(data);
        return fragment;
    }

    /**
     * Dropping the in-flight scene lets the next request be sent, and a late response for it is
     * ignored because end() compares against followScene. The first page is reloaded only when no
     * page has loaded yet; otherwise nothing is requested.
     */
    public void reset() {
        followScene = null;
        if (TextUtils.isEmpty(lastTimestamp)) {
            requestPage("");
        }
    }

    private int spacing;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pixel spacing is computed here, before onCreateView installs the decoration that reads
        // it.
        spacing = DisplayUtils.dpToPx(getContext(), 8.0F);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_follow_user_doing, container, false);
        unbinder = ButterKnife.bind(this, view);
        swipeRecyclerView = followUserListRefreshLoadLayout.getSwipeRecyclerView();
        // A fresh list for each new view; it must be assigned before setupRecyclerView hands it to
        // the adapter.
        items = new ArrayList<>();
        setupRecyclerView();
        //注册
        registerNetScene();
        // Scene results are registered for just above, before autoRefresh, so a request it
        // triggers is not missed by end().
        followUserListRefreshLoadLayout.setCanRefresh(true);
        followUserListRefreshLoadLayout.autoRefresh(true, true);
        return view;
    }

    private void setupRecyclerView() {

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        // User cells take one of the three columns, anything else spans the whole row
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // Out-of-range positions and null entries span the full row; with [user, user,
                // user, other] the three users fill row one and the other item takes row two.
                if (items == null || items.size() <= i) {
                    return 3;
                }
                Item item = items.get(i);
                if (item == null) {
                    return 3;
                }
                if (item instanceof UserDoingThingItem) {
                    return 1;
                }
                return 3;
            }
        });
        swipeRecyclerView.setLayoutManager(layoutManager);

        swipeRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = spacing;
                outRect.right = spacing;
                // Every cell gets top and right spacing, and only first-column positions (0, 3, 6,
                // ...) also get left spacing; position 4 gives 4 % 3 = 1, so it has no left
                // offset.
                if (parent.getChildAdapterPosition(view) % 3 == 0) {
                    outRect.left = spacing;
                }
            }
        });
        adapter = new ItemListAdapter(items);
        adapter.register(UserDoingThingItem.class, new UserDoingThingItemViewProvider());
        followUserListRefreshLoadLayout.setCanRefresh(true);
        followUserListRefreshLoadLayout.setOnRefreshLoadListener(this);
        followUserListRefreshLoadLayout.setCanLoadMore(true);
        followUserListRefreshLoadLayout.setToggleLoadCount(5);
        followUserListRefreshLoadLayout.setAdapter(adapter);
        // Hidden until a result arrives, so it does not flash during the first load.
        noFollowUsersEmptyView.setVisibility(View.GONE);
        swipeRecyclerView.addOnScrollListener(scrollListener);
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Idle restarts the spectrum animation and dragging stops it and hides the keyboard;
            // settling leaves both as they are.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                SpectrumAnimManager.getInstance().startAnimThread();
            } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                hideSoftKeyboard();
                SpectrumAnimManager.getInstance().stopAnimThread();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause so the animation thread runs only while the fragment is resumed.
        SpectrumAnimManager.getInstance().startAnimThread();
    }

    @Override
    public void onPause() {
        super.onPause();
        SpectrumAnimManager.getInstance().stopAnimThread();
    }

    /**
     * clear is true for a first-page result, which replaces the list; later pages are appended.
     * The empty-state texts are set on every call, and the empty view is visible only when the
     * adapter ends up with no items.
     */
    private <T extends Item> void updateItems(boolean clear, List<T> data) {
        if (clear) {
            items.clear();
        }
        items.addAll(data);
        adapter.notifyDataSetChanged();
        statusImageView.setImageResource(R.drawable.no_follow_users);
        statusView.setText(R.string.no_follow_users);
        followTextView.setText(R.string.find_friend);
        noFollowUsersEmptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }


    private void registerNetScene() {
        // Every finished scene for this key reaches end(), which keeps only its own request by
        // identity; unregisterNetScene removes the same key.
        NetCoreManager.getCore().addNetSceneEndListener(1554, this);
    }

    private void unregisterNetScene() {
        NetCoreManager.getCore().removeNetSceneEndListener(1554, this);
    }


    private GetFollowUserDoingThingScene followScene;

    private void requestPage(String timestamp) {
        // While a request is pending, further calls are dropped, so a refresh during a load-more
        // does nothing.
        if (followScene == null) {
            followScene = new GetFollowUserDoingThingScene(21, timestamp);
            NetCoreManager.getCore().send(followScene);
            LogUtils.debug("sendGetFollowUserDoingThingScene ");
        }
    }

    @Override
    public void onLoadMore() {
        // Continues from the cursor of the last successful page.
        requestPage(lastTimestamp);
    }

    @Override
    public boolean isLoading() {
        // Loading lasts from send until end(), reset or onDestroyView clears followScene.
        return followScene != null;
    }

    @Override
    public boolean isLastPage() {
        return lastPage;
    }

    @Override
    public void onRefresh(boolean fromStart) {
        // fromStart is ignored: each refresh asks for the first page with an empty timestamp.
        requestPage("");
    }

    @Override
    public void showResult() {

    }

    @Override
    public void onDestroyView() {
        // Unregistering first means no result can reach end() after the bound views are released.
        unregisterNetScene();
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Clearing the cursor and pending scene makes a recreated view start again from the first
        // page.
        lastTimestamp = "";
        followScene = null;
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene netScene) {
        if (followScene == netScene) {
            // The refresh indicator stops on every outcome, success or failure.
            followUserListRefreshLoadLayout.stopRefresh();
            List<UserDoingThingItem> dataList = new ArrayList<>();
            LogUtils.debug("--> stopRefresh ");
            // On a rejected result or nonzero rcode the list is left unchanged, but followScene is
            // still cleared below so a retry can be sent.
            if ((errType == 0 || errType == 4) && errCode < 246) {
                LZSNSBusinessPtlbuf.ResponseGetFollowUsersDoingThing response = ((GetFollowUsersDoingThingResponse) followScene.reqResp.getResponse()).response;
                if (response.getRcode() == 0) {
                    lastTimestamp = response.getTimestamp();
                    lastPage = response.getIsLastPage();
                    List<LZSNSModelsPtlbuf.userDoingThing> list = response.getUserDoingThingsList();
                    for (LZSNSModelsPtlbuf.userDoingThing doingThing : list) {
                        // Entries without a user are skipped, so a page may add fewer items than
                        // the server returned.
                        if (doingThing.hasUserPlus() && doingThing.getUserPlus().hasUser()) {
                            UserDoingThing bean = UserDoingThing.copyFrom(doingThing);
                            bean.resetValuesStatus(getContext());
                            dataList.add(new UserDoingThingItem(bean));
                        }
                    }
                    // An empty request timestamp means the first page, which replaces the list
                    updateItems(TextUtils.isEmpty(followScene.timestamp), dataList);
                }
            }
            // Ends the loading state and allows the next request.
            followScene = null;
        }
    }

    @OnClick(R.id.follow_text_view)
    public void onViewClicked() {
        // The follow button only acts while the list is empty, where it leads to a page for
        // finding people to follow.
        if (adapter != null && adapter.getItemCount() == 0) {
            ChannelRouter router = new ChannelRouter(getContext(), "http://activity.voiceapp.example/static/voice_couple/index.html#tagpage=seaction_a", "");
            router.start();
        }
    }
}
