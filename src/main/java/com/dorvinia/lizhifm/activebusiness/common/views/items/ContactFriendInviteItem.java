package com.dorvinia.lizhifm.activebusiness.common.views.items;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.common.models.contact.AddressBookFriend;

/**
 * A contact who is not a user yet: the name in the address book and the phone number.
 */
public class ContactFriendInviteItem extends LinearLayout {

    private final TextView addressBookName;
    private final TextView phoneNumber;

    public ContactFriendInviteItem(Context context) {
        super(context);
        inflate(context, R.layout.item_contact_friend_invite, this);
        addressBookName = (TextView) findViewById(R.id.contact_friend_name);
        phoneNumber = (TextView) findViewById(R.id.contact_friend_phone);
    }

    public void setData(AddressBookFriend friend) {
        addressBookName.setText(friend.addressBookName);
        phoneNumber.setText(friend.phoneNumber);
    }
}
