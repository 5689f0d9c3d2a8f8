/*
 * Recycler adapter for nearby live cards. Each row is a LbsLiveListItem that receives its
 * position, its card and the stored stats page name and extra. When the activity passes cards to
 * onSyncList, the adapter gathers the ids of cards that have a live and sends them together in one
 * sync request through the shared net core. Stats values set by setCobubInfo reach rows only when
 * those rows are next bound.
 */
package com.dorvinia.lizhifm.commonbusiness.ad.views.lbs;

import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.views.adapters.base.AbsBaseRVAdapter;
import com.dorvinia.lizhifm.common.base.views.adapters.base.BaseRVViewHolder;
import com.dorvinia.lizhifm.commonbusiness.ad.views.activitys.LbsListActivity;
import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.model.LbsLiveCard;
import com.dorvinia.lizhifm.network.scene.ITRequestSyncLivesScene;
import com.dorvinia.lizhifm.views.ad.LbsLiveListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 同城广告直播适配器
 */
public class LbsLiveCardAdapter extends AbsBaseRVAdapter<LbsLiveCard> implements LbsListActivity.ISyncLbsList<LbsLiveCard> {
    /**
     * Holds the most recently sent sync request; a new sync overwrites it without calling cancel.
     */
    private ITRequestSyncLivesScene lbsLiveScene;
    private String cobubPageName;
    private String cobubExtra;

    public LbsLiveCardAdapter(LbsListActivity context, List<LbsLiveCard> dataList) {
        super(context, dataList, null);
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return new LbsLiveListItem(parent.getContext());
    }

    @Override
    public void bindItem(BaseRVViewHolder holder, LbsLiveCard lbsLiveCard, int position) {

        LbsLiveListItem listItemView = (LbsLiveListItem) holder.itemView;
        listItemView.setData(position, lbsLiveCard);
        // Both values are null until setCobubInfo has been called.
        listItemView.setCobubInfo(cobubPageName, cobubExtra);
    }

    @Override
    public void onSyncList(List<LbsLiveCard> cardList) {
        // A null or empty list sends no request.
        if (cardList == null || cardList.isEmpty()) {
            return;
        }

        ArrayList<Long> liveIdArray = new ArrayList<Long>();

        for (LbsLiveCard card : cardList) {
            // Cards whose live is null add no id.
            if (card.live != null) {
                liveIdArray.add(card.live.id);
            }
        }

        // No request is sent unless at least one id was found. For example, cards with lives 11
        // and 12 plus one card without a live send [11, 12].
        if (!liveIdArray.isEmpty()) {
            lbsLiveScene = new ITRequestSyncLivesScene(liveIdArray, 1);
            LizhiCore.getNetCore().send(lbsLiveScene);
        }
    }

    @Override
    public void setCobubInfo(String cobubPageName, String cobubExtra){
        this.cobubPageName = cobubPageName;
        this.cobubExtra = cobubExtra;
    }
}
