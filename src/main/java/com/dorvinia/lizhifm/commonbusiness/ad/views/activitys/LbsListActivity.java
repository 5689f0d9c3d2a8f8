/*
 * Data moves from location to scene to list. loadData asks for a location, onLocationChanged sends
 * a new LbsCardListScene (cancelling any earlier one), and end copies the reply's cards into the
 * list for mType and refreshes the adapter. The activity listens for every op-392 end, so end
 * ignores any scene other than mScene. Both card lists exist, but only the one matching mType is
 * given to the adapter and filled. onDestroy removes both listeners and cancels a scene still in
 * flight.
 */
package com.dorvinia.lizhifm.commonbusiness.ad.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.commonbusiness.ad.models.scene.LbsCardListScene;
import com.dorvinia.lizhifm.commonbusiness.ad.views.lbs.LbsLiveCardAdapter;
import com.dorvinia.lizhifm.commonbusiness.ad.views.lbs.LbsProgramCardAdapter;
import com.dorvinia.lizhifm.location.LizhiLocationManager;
import com.dorvinia.lizhifm.model.LbsLiveCard;
import com.dorvinia.lizhifm.model.LbsProgramCard;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

import java.util.ArrayList;
import java.util.List;

/**
 * The nearby list: lives (type 1, one column) or programs (type 2, two columns) around the
 * user's location, asked of the server (op 392) once the location is known. Pulling down loads
 * it again; when scrolling stops, the visible cards are synced.
 */
public class LbsListActivity extends BaseActivity implements LizhiLocationManager.LizhiLocationListener, ITNetSceneEnd {

    /**
     * Intent extra holding the list type; when it is absent the live list is shown.
     */
    public static final String KEY_TYPE = "lbs_type";
    public static final int TYPE_LIVE = 1;
    public static final int TYPE_PROGRAM = 2;

    /** An adapter that can sync the cards shown. */
    public interface ISyncLbsList<T> {
        void onSyncList(List<T> cardList);

        void setCobubInfo(String cobubPageName, String cobubExtra);
    }

    SwipeRefreshLoadRecyclerLayout mRefreshView;
    private RecyclerView mRecyclerView;
    private TextView mEmptyView;
    private int mType;
    /**
     * Passed to the adapter itself, so clearing and refilling it followed by notifyDataSetChanged
     * updates the view.
     */
    private final List<LbsLiveCard> mLiveCards = new ArrayList<>();
    private final List<LbsProgramCard> mProgramCards = new ArrayList<>();
    private RecyclerView.Adapter mAdapter;
    /**
     * The scene in flight, or null when there is none. It is used both to cancel and to match in
     * end.
     */
    private LbsCardListScene mScene;

    public static Intent intentFor(Context context, int type) {
        return new Intent(context, LbsListActivity.class).putExtra(KEY_TYPE, type);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_lbs_list);
        // Any value other than TYPE_PROGRAM gets the single-column live layout.
        mType = getIntent().getIntExtra(KEY_TYPE, TYPE_LIVE);
        findViewById(R.id.lbs_back).setOnClickListener(new LbsListActivity$1(this));
        mEmptyView = (TextView) findViewById(R.id.lbs_empty);
        mRefreshView = (SwipeRefreshLoadRecyclerLayout) findViewById(R.id.lbs_refresh);
        mRefreshView.setOnRefreshAndLoadingListener(new LbsListActivity$2(this));
        mRecyclerView = mRefreshView.getSwipeRecyclerView();
        if (mType == TYPE_PROGRAM) {
            // GridLayoutManager is a LinearLayoutManager, so syncLbsList works for both layouts.
            mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            mRecyclerView.addItemDecoration(new LbsListActivity$3(this));
            mAdapter = new LbsProgramCardAdapter(this, mProgramCards);
        } else {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mAdapter = new LbsLiveCardAdapter(this, mLiveCards);
        }
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new LbsListActivity$4(this));
        // The registration is by op, so the ends of any 392 scene arrive here, not only this
        // activity's own.
        LizhiCore.getNetCore().addNetSceneEndListener(392, this);
        mRefreshView.autoRefresh(true, true);
    }

    @Override
    protected void onDestroy() {
        LizhiCore.getNetCore().removeNetSceneEndListener(392, this);
        LizhiLocationManager.getInstance().removeLocationListener(this);
        if (mScene != null) {
            LizhiCore.getNetCore().cancel(mScene);
        }
        super.onDestroy();
    }

    /** Asks for the location once; the list is asked for when it comes. */
    void loadData() {
        // The result comes back through onLocationChanged or onLocationFailed.
        LizhiLocationManager.getInstance().requestLocation(0L, 0f, true, this);
    }

    /** Syncs the cards now on screen. */
    @SuppressWarnings("unchecked")
    void syncLbsList() {
        RecyclerView.LayoutManager manager = mRecyclerView.getLayoutManager();
        if (!(manager instanceof LinearLayoutManager)) {
            return;
        }
        // Returns -1 when nothing is visible.
        int first = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
        int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        List cards = mType == TYPE_PROGRAM ? mProgramCards : mLiveCards;
        // Skips empty or stale ranges, for example positions left over after the list shrank.
        // Example: first 2 and last 5 pass on subList(2, 6), which is four cards.
        if (first < 0 || last < first || last >= cards.size()) {
            return;
        }
        ((ISyncLbsList) mAdapter).onSyncList(new ArrayList(cards.subList(first, last + 1)));
    }

    @Override
    public void onLocationChanged(LizhiLocationManager.LizhiLocation location) {
        // Only the newest location's reply is kept; a reply to the cancelled scene would also be
        // dropped by the check in end.
        if (mScene != null) {
            LizhiCore.getNetCore().cancel(mScene);
        }
        mScene = new LbsCardListScene(mType, location.getLatitude(), location.getLongitude());
        LizhiCore.getNetCore().send(mScene);
    }

    @Override
    public void onLocationFailed(int errorcode) {
        // Stops the refresh spinner, since no request will follow.
        mRefreshView.stopRefresh();
        ToastUtils.showToast(this, R.string.lbs_location_failed);
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        // Ignores op-392 scenes started elsewhere or already replaced.
        if (scene != mScene) {
            return;
        }
        // Cleared first, so onDestroy does not cancel a scene that has already finished.
        mScene = null;
        mRefreshView.stopRefresh();
        LZCommonBusinessPtlbuf.ResponseLbsCards response = ((LbsCardListScene) scene).getResponse();
        // A network error, an unparsed reply or a nonzero rcode each show the failure toast and
        // leave the old cards on screen.
        if (errType != 0 || response == null || response.getRcode() != 0) {
            ToastUtils.showToast(this, R.string.lbs_list_failed);
            return;
        }
        // Both lists are cleared, so each reply replaces the cards instead of adding to them.
        mLiveCards.clear();
        mProgramCards.clear();
        for (LZCommonBusinessPtlbuf.lbsCard card : response.getCardsList()) {
            if (mType == TYPE_PROGRAM) {
                mProgramCards.add(new LbsProgramCard(card));
            } else {
                mLiveCards.add(new LbsLiveCard(card));
            }
        }
        mAdapter.notifyDataSetChanged();
        // The empty view shows when the reply held no cards.
        mEmptyView.setVisibility(mAdapter.getItemCount() == 0 ? TextView.VISIBLE : TextView.GONE);
    }
}
