/*
 * Shows one address-book contact who already has an account as a row. The constructor inflates the
 * layout into this LinearLayout and caches both text views. setData only fills them in, so the
 * same row can be filled again for another contact.
 */
package com.dorvinia.lizhifm.activebusiness.common.views.items;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.common.models.contact.AddressBookFriend;

/**
 * A contact who is already a user: the user's nickname and the name in the address book.
 */
public class ContactFriendFollowItem extends LinearLayout {

    private final TextView nickname;
    private final TextView addressBookName;

    public ContactFriendFollowItem(Context context) {
        super(context);
        inflate(context, R.layout.item_contact_friend_follow, this);
        nickname = (TextView) findViewById(R.id.contact_friend_nickname);
        addressBookName = (TextView) findViewById(R.id.contact_friend_name);
    }

    /**
     * friend must not be null; a null nickname or name shows as empty text.
     */
    public void setData(AddressBookFriend friend) {
        nickname.setText(friend.nickname);
        addressBookName.setText(friend.addressBookName);
    }
}
