/*
 * Feeds the grid of extra control items for a live room to a list-style view, with each cell a
 * MyLiveControlMoreItem. setItems copies the given beans into the adapter's own list after moving
 * items of liveType 12 and 13 to the end, then refreshes the view. getView reuses a cell when one
 * is passed in and fills it with the bean, the shared click listener and its position as tag. A
 * cell for liveType 7 is dimmed while PkStateManager reports an active PK.
 */
package com.dorvinia.lizhifm.livebusiness.common.views.adapters;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorvinia.lizhifm.livebusiness.mylive.models.bean.MyLiveControlMoreItemBean;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.PkStateManager;
import com.dorvinia.lizhifm.livebusiness.mylive.views.widget.MyLiveControlMoreItem;

import java.util.ArrayList;
import java.util.List;

public class MyLiveControlMoreAdapter extends BaseAdapter {
    private List<MyLiveControlMoreItemBean> items;
    private MyLiveControlMoreItem.OnItemClickListener itemClickListener;

    public MyLiveControlMoreAdapter() {
        // The adapter owns this list; setItems clears it and refills it rather than replacing it.
        this.items = new ArrayList<>();
    }

    public void setItemClickListener(MyLiveControlMoreItem.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItems(List<MyLiveControlMoreItemBean> items) {
        // A null list is ignored, so the old items stay on screen.
        if (items != null) {
            this.items.clear();
            this.items.addAll(moveSpecialItemsToEnd(items));
            notifyDataSetChanged();
        }
    }

    /**
     * 特殊功能的控制区item放在最后
     */
    private List<MyLiveControlMoreItemBean> moveSpecialItemsToEnd(List<MyLiveControlMoreItemBean> items) {
        // Example: types [12, 3, 13, 5] become [3, 5, 12, 13]. If several items share type 12 or
        // 13, only the last one found is moved. The caller's list is reordered in place and then
        // returned.
        MyLiveControlMoreItemBean svgaItemBean = null;
        MyLiveControlMoreItemBean feedAuthBean = null;
        for (int i = 0; i < items.size(); i++) {
            MyLiveControlMoreItemBean item = items.get(i);
            //特殊功能，放在后面
            if (12 == item.liveType) {
                svgaItemBean = item;
            } else if (13 == item.liveType) {
                feedAuthBean = item;
            }
        }
        if (svgaItemBean != null) {
            items.remove(svgaItemBean);
        }
        if (feedAuthBean != null) {
            items.remove(feedAuthBean);
        }
        // Type 12 is appended before type 13, so that order at the end is fixed whatever the input
        // order was.
        if (svgaItemBean != null) {
            items.add(svgaItemBean);
        }
        if (feedAuthBean != null) {
            items.add(feedAuthBean);
        }
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        if (position < 0 || position >= getCount()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever items are reordered.
        return Long.valueOf(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any recycled view is assumed to be a MyLiveControlMoreItem, because this method creates
        // no other kind.
        MyLiveControlMoreItem item = (MyLiveControlMoreItem) convertView;
        if (item == null) {
            item = new MyLiveControlMoreItem(parent.getContext());
        }

        MyLiveControlMoreItemBean bean = (MyLiveControlMoreItemBean) getItem(position);
        item.setData(bean);
        item.setOnItemClickListener(itemClickListener);
        item.setGravity(Gravity.CENTER);
        // The position is stored as the tag on the cell.
        item.setTag(position);

        //PK中时该项需要置灰
        if (bean.liveType == 7 && PkStateManager.getInstance().isPkActive()) {
            // The alpha is reset to 1 in the other branch, so a recycled cell that was dimmed does
            // not stay dimmed.
            item.setAlpha(0.5f);
        } else {
            item.setAlpha(1f);
        }

        return item;
    }
}
