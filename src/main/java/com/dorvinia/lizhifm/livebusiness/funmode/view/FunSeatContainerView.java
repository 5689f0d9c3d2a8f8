/*
 * Shows the fun mode seats in a four-column RecyclerView whose adapter reads from a seats list
 * that this view owns. setSeats() replaces that list's contents and redraws all items. A hidden
 * ImageView is laid over the top-right corner and is shown only through
 * setFunSeatTopRightIconVisible(). The live id and the jockey flag are only stored here.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorvinia.lizhifm.livebusiness.funmode.component.FunSeatComponent;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunSeat;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.ArrayList;
import java.util.List;

/**
 * The seats of a fun mode room in a grid of four, one FunDoMomentIemView a seat, with an icon at
 * the top right for the bonus mode.
 */
public class FunSeatContainerView extends FrameLayout implements FunSeatComponent.IView {

    private final RecyclerView mRecyclerView;
    private final ImageView topRightIcon;
    /**
     * The adapter reads this list by position, so every change to it has to be followed by a
     * notify call on the adapter.
     */
    private final List<LiveFunSeat> seats = new ArrayList<>();
    private long liveId;
    private boolean isJockey;

    public FunSeatContainerView(Context context, boolean isJockey) {
        super(context);
        this.isJockey = isJockey;
        mRecyclerView = new RecyclerView(context);
        // Four columns, so eight seats lay out as two rows of four and five seats as a row of four
        // plus one.
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        mRecyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // ViewHolder is abstract, so an empty anonymous subclass wraps a new
                // FunDoMomentIemView for each holder.
                return new RecyclerView.ViewHolder(new FunDoMomentIemView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((FunDoMomentIemView) holder.itemView).setData(position, seats.get(position));
            }

            @Override
            public int getItemCount() {
                return seats.size();
            }
        });
        // Wrap-content height lets the container grow with the number of seat rows.
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        topRightIcon = new ImageView(context);
        topRightIcon.setVisibility(View.GONE);
        // The icon is added after the grid so it draws above it, pinned top-right by the gravity.
        addView(topRightIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public RecyclerView getmRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setFunSeatTopRightIconVisible(int visibility) {
        topRightIcon.setVisibility(visibility);
    }

    @Override
    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    @Override
    public void setIsJockey(boolean isJockey) {
        this.isJockey = isJockey;
    }

    @Override
    public void setSeats(List<LiveFunSeat> list) {
        // Clearing before copying means a null list empties the grid. Copying means later changes
        // to the caller's list do not reach the adapter until the next setSeats().
        seats.clear();
        if (list != null) {
            seats.addAll(list);
        }
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void renderEffects(List<LZModelsPtlbuf.liveGiftEffect> liveGiftEffects) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
    }
}
