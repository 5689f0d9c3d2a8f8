/*
 * Runs a user search for the keyword from the search bar and shows the results as user rows. Each
 * search clears the rows and cancels any request still running, then sends a new one unless the
 * keyword is empty. Results come back through end(), which keeps only the latest request's
 * response and turns each found user into a row. The net listener for the search op is added in
 * onCreate and removed in onDestroy, so the two must stay paired.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.activitys;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.activities.profile.UserPlusActivity;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlusExProperty;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.commonbusiness.R;
import com.dorvinia.lizhifm.commonbusiness.search.models.adapter.MultipleSearchAdapter;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple.SearchResultUser;
import com.dorvinia.lizhifm.commonbusiness.search.views.widget.SearchBarView;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.scene.SearchRelatedUserScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

import java.util.ArrayList;
import java.util.List;

/**
 * The search page (ActivityRouter.startSearchPage): a keyword finds users (op 5138), shown as
 * result rows; an empty keyword clears the rows and asks nothing. A tapped row opens the user.
 */
public class SearchActivity extends BaseActivity implements SearchBarView.OnSearchListener, ITNetSceneEnd,
        MultipleSearchAdapter.OnSearchItemClickListener {

    private SearchBarView searchBar;
    private TextView emptyView;
    /**
     * Shared with the adapter by reference; it is only changed here, and each change is followed
     * by notifyDataSetChanged.
     */
    private final List<Object> rows = new ArrayList<>();
    private MultipleSearchAdapter adapter;
    /**
     * The search request in flight, or null when none is; end() uses it to ignore every other
     * response for the same op.
     */
    private SearchRelatedUserScene scene;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_search);
        searchBar = (SearchBarView) findViewById(R.id.search_bar);
        searchBar.setOnSearchListener(this);
        emptyView = (TextView) findViewById(R.id.search_empty);
        RecyclerView list = (RecyclerView) findViewById(R.id.search_result_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MultipleSearchAdapter(rows, this);
        list.setAdapter(adapter);
        // Registered for the op that SearchRelatedUserScene sends; onDestroy removes it and
        // cancels any request left.
        LizhiCore.getNetCore().addNetSceneEndListener(5138, this);
    }

    @Override
    protected void onDestroy() {
        LizhiCore.getNetCore().removeNetSceneEndListener(5138, this);
        if (scene != null) {
            LizhiCore.getNetCore().cancel(scene);
        }
        super.onDestroy();
    }

    @Override
    public void onSearch(String keyword) {
        // Rows are cleared before the empty check, so an empty keyword leaves an empty list with
        // the empty view hidden.
        rows.clear();
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(View.GONE);
        // Cancelling the previous request means only the newest keyword's results can reach the
        // rows.
        if (scene != null) {
            LizhiCore.getNetCore().cancel(scene);
            scene = null;
        }
        if (keyword.isEmpty()) {
            return;
        }
        scene = new SearchRelatedUserScene(keyword);
        LizhiCore.getNetCore().send(scene);
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene netScene) {
        // Responses for other scenes of this op, such as a cancelled earlier search, are dropped.
        if (netScene != scene) {
            return;
        }
        // Cleared before the checks so a failed response also leaves no request in flight.
        scene = null;
        LZCommonBusinessPtlbuf.ResponseSearchRelatedUser response = ((SearchRelatedUserScene) netScene).getResponse();
        // On any failure a toast is shown; the rows stay empty and the empty view stays hidden.
        if (errType != 0 || response == null || response.getRcode() != 0) {
            ToastUtils.showToast(this, R.string.search_failed);
            return;
        }
        for (LZCommonBusinessPtlbuf.searchRelatedUser found : response.getUsersList()) {
            SearchResultUser row = new SearchResultUser();
            row.user = new UserPlus();
            row.user.user.userId = found.getUserId();
            row.user.user.name = found.getName();
            row.user.waveband = found.getWaveband();
            row.user.userPlusExProperty = new UserPlusExProperty();
            row.user.userPlusExProperty.userId = found.getUserId();
            row.user.userPlusExProperty.fansCount = found.getFansCount();
            row.user.userPlusExProperty.totalPlayCount = found.getPlayCount();
            // An empty tag means the row shows no tag.
            row.tag = "";
            rows.add(row);
        }
        adapter.notifyDataSetChanged();
        // The empty view shows only after a successful search that found no users.
        emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(Object item, int position) {
        if (item instanceof SearchResultUser) {
            // Only user rows open a page; taps on other kinds of rows are ignored here.
            startActivity(UserPlusActivity.intentFor(this, ((SearchResultUser) item).user.user.userId));
        }
    }

    @Override
    public void onItemPlayButtonClick(Object item, int position) {
        // Play button taps are treated like a tap on the row.
        onItemClick(item, position);
    }

    @Override
    public void onHitItemPlayerButtonClick(Object item, int position) {
        onItemClick(item, position);
    }

    /** A tapped tag is searched for. */
    @Override
    public void onPlayListTagClick(String tag) {
        // The tag becomes the search bar's keyword and is searched at once.
        searchBar.setKeyword(tag);
        onSearch(tag);
    }
}
