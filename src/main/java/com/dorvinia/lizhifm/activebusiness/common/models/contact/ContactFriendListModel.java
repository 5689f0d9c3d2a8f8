/*
 * Provides the contact-friend model for looking up address-book friends and inviting a friend by
 * address-book name, logging each lookup's list size under its tag.
 */
package com.dorvinia.lizhifm.activebusiness.common.models.contact;

import com.dorvinia.lizhifm.activebusiness.common.contracts.ContactFriendContracts;
import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import io.reactivex.Observable;

import java.util.List;

public class ContactFriendListModel extends BaseModel implements ContactFriendContracts.IModel {

    private final String tag = "ContactFriendListModel";

    /**
     * addressBookInfoList must not be null, because its size is read for the debug log before
     * anything else runs.
     */
    @Override
    public Observable<LZActiveBusinessPtlbuf.ResponseAddressBookFriendList> requestAddressBookFriendList(List<AddressBookEntry> addressBookInfoList) {
        LogUtils.debug("%s requestAddressBookFriendList addressBookInfoList size=%s", tag, addressBookInfoList.size());

        return null;
    }

    /**
     * addressBookName is the only input, and unlike the lookup this method logs nothing.
     */
    @Override
    public Observable<LZActiveBusinessPtlbuf.ResponseAddressBookFriendInvite> inivteAddressBookFriend(String addressBookName) {
        return null;
    }
}
