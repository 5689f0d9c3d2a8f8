/*
 * Shows address book friends in one list built from three row kinds: every follow entry first,
 * then a single title row, then every invite entry. getItemViewType derives the row kind from the
 * position alone. onCreateViewHolder builds the item view for that kind. onBindViewHolder maps the
 * position back into the follow or invite list. Callers supply both lists through the setters,
 * which keep the passed list objects instead of copying them.
 */
package com.dorvinia.lizhifm.activebusiness.common.views.contact;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.common.models.contact.AddressBookFriend;
import com.dorvinia.lizhifm.activebusiness.common.views.items.ContactFriendFollowItem;
import com.dorvinia.lizhifm.activebusiness.common.views.items.ContactFriendInviteItem;
import com.dorvinia.lizhifm.activebusiness.common.views.items.ContactFriendTitleItem;
import com.dorvinia.lizhifm.common.base.views.widget.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ContactFriendAdapter extends RecyclerView.Adapter {

    /**
     * Both lists start empty so getItemCount and getItemViewType work before any setter runs.
     */
    private List<AddressBookFriend> followItems = new ArrayList<>();
    private List<AddressBookFriend> inviteItems = new ArrayList<>();
    private final Context context;

    public ContactFriendAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null argument is ignored and keeps the previous list.
     */
    public void setFollowItems(List<AddressBookFriend> items) {
        if (items != null) {
            this.followItems = items;
        }
    }

    public void setInviteItems(List<AddressBookFriend> items) {
        if (items != null) {
            this.inviteItems = items;
        }
    }


    /**
     * View types are 0 for a follow row, 1 for an invite row and 2 for the title row, matching
     * getItemViewType. Any other value leaves childView null.
     */
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View childView = null;
        switch (viewType) {
            case 0:
                childView = new ContactFriendFollowItem(context);
                break;
            case 1:
                childView = new ContactFriendInviteItem(context);
                break;
            case 2:
                childView = new ContactFriendTitleItem(context);
                break;
            default:
                break;
        }
        return new ContactViewHolder(childView);
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 3 follow and 2 invite items: positions 0 to 2 give type 0, position 3 gives
        // the title type 2, and positions 4 and 5 give type 1.
        if (position < followItems.size()) {
            return 0;
        } else if (position == followItems.size()) {
            return 2;
        } else {
            return 1;
        }
    }

    public void bindViewHolder(BaseViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (holder instanceof ContactViewHolder) {
            ContactViewHolder viewHolder = (ContactViewHolder) holder;
            switch (viewType) {
                case 0:
                    // The divider is hidden on the last follow row, at followItems.size() - 1,
                    // which sits directly above the title row.
                    viewHolder.bindData(followItems.get(position), viewType);
                    viewHolder.itemView.findViewById(R.id.divider).setVisibility(
                            position == followItems.size() - 1 ? View.GONE : View.VISIBLE);
                    break;
                case 1:
                    // The index skips the follow rows and the one title row: with 3 follow items,
                    // position 4 maps to invite index 0.
                    viewHolder.bindData(inviteItems.get(position - followItems.size() - 1), viewType);
                    break;
                // The title row carries no friend data, so nothing is bound.
                case 2:
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindViewHolder((BaseViewHolder) viewHolder, position);
    }

    @Override
    public int getItemCount() {
        // When both lists are empty, no lone title row is shown. Otherwise one is added for the
        // title, so 3 follow and 2 invite items give 6 rows. With no follow items, the title sits
        // at position 0.
        if (followItems.size() == 0 && inviteItems.size() == 0) {
            return 0;
        } else {
            return followItems.size() + inviteItems.size() + 1;
        }
    }

    class ContactViewHolder extends BaseViewHolder {

        ContactViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * itemView is cast to the item class for viewType, so the type passed here must match the
         * type the holder was created with.
         */
        void bindData(@NonNull AddressBookFriend data, int viewType) {
            if (viewType == 0) {
                ((ContactFriendFollowItem) itemView).setData(data);
            } else if (viewType == 1) {
                ((ContactFriendInviteItem) itemView).setData(data);
            }
        }
    }
}
