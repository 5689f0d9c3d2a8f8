package com.dorvinia.lizhifm.activebusiness.common.views.items;

import android.content.Context;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;

/**
 * The title row above the contacts to invite.
 */
public class ContactFriendTitleItem extends TextView {

    public ContactFriendTitleItem(Context context) {
        super(context);
        setText(R.string.contact_friend_invite_title);
    }
}
