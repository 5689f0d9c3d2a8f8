/*
 * Recycler adapter for nearby program cards, shown as LbsProgramListItem rows with the stored
 * stats page name and extra. On onSyncList it gathers the program ids from the cards, cancels any
 * sync request it sent earlier, and sends a new SyncProgramsScene. That leaves at most one of its
 * requests outstanding. A non-empty list with no programs still cancels the old request but sends
 * nothing new.
 */
package com.dorvinia.lizhifm.commonbusiness.ad.views.lbs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.sdk.platformtools.ui.DisplayUtils;
import com.dorvinia.lizhifm.common.base.views.adapters.base.AbsBaseRVAdapter;
import com.dorvinia.lizhifm.common.base.views.adapters.base.BaseRVViewHolder;
import com.dorvinia.lizhifm.commonbusiness.ad.views.activitys.LbsListActivity;
import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.model.LbsProgramCard;
import com.dorvinia.lizhifm.network.scene.SyncProgramsScene;
import com.dorvinia.lizhifm.views.ad.LbsProgramListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 同城广点播列表适配器
 */
public class LbsProgramCardAdapter extends AbsBaseRVAdapter<LbsProgramCard> implements LbsListActivity.ISyncLbsList<LbsProgramCard> {
    private SyncProgramsScene programScene;
    private String cobubPageName;
    private String cobubExtra;
    private int itemWidth;

    public LbsProgramCardAdapter(Context context, List<LbsProgramCard> dataList) {
        super(context, dataList, null);
        // Half the screen width minus 22dp. For example, a 1080px-wide screen at 3x density gives
        // 540 - 66 = 474px.
        itemWidth = (int) (DisplayUtils.getScreenWidth(context) / 2f - DisplayUtils.dpToPx(context, 22f));
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return new LbsProgramListItem(parent.getContext());
    }

    @Override
    public void bindItem(BaseRVViewHolder holder, LbsProgramCard data, int position) {
        LbsProgramListItem itemView = (LbsProgramListItem) holder.itemView;
        itemView.setData(position, data);
        // Stats values are null until setCobubInfo is called.
        itemView.setCobubInfo(cobubPageName, cobubExtra);
    }

    @Override
    public void onSyncList(List<LbsProgramCard> cardList) {
        // A null or empty list returns before the old request is cancelled, so that request stays
        // in flight.
        if (cardList == null || cardList.isEmpty()) {
            return;
        }

        List<Long> idArray = new ArrayList<>();
        for (LbsProgramCard card : cardList) {
            // Null cards and cards without a program add no id.
            if (card != null && card.program != null) {
                idArray.add(card.program.id);
            }
        }

        // Cancelled before sending, so only the newest sync for this adapter stays in flight.
        if (programScene != null) {
            LizhiCore.getNetCore().cancel(programScene);
        }

        if (!idArray.isEmpty()) {
            // Kept so the next call can cancel it.
            programScene = new SyncProgramsScene(idArray);
            LizhiCore.getNetCore().send(programScene);
        }
    }

    @Override
    public void setCobubInfo(String cobubPageName, String cobubExtra){
        this.cobubPageName = cobubPageName;
        this.cobubExtra = cobubExtra;
    }
}
