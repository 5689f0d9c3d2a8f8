/*
 * Splits address-book friends into view, presenter and model roles. ContactFriendActivity
 * implements IView and starts the friend-list request once it holds the contacts permission.
 * IModel's list request takes the read AddressBookEntry list and returns an Observable of the op
 * 7174 reply.
 */
package com.dorvinia.lizhifm.activebusiness.common.contracts;

import com.dorvinia.lizhifm.activebusiness.common.models.contact.AddressBookEntry;
import com.dorvinia.lizhifm.activebusiness.common.models.contact.AddressBookFriend;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;

import java.util.List;

import io.reactivex.Observable;

/**
 * Address-book friends: read the contacts, ask which of them are users (op 7174) and invite the
 * others (op 7175).
 */
public interface ContactFriendContracts {

    interface IView {
        void showProgressDialog();

        void dismissProgressDialog();

        void showEmptyView();

        /**
         * The first list holds the contacts who are already users and is shown first. The second
         * holds the contacts to invite.
         */
        void showFriendList(List<AddressBookFriend> focusFriends, List<AddressBookFriend> inviteFriends);
    }

    interface IPresenter {
        void requestAddressBookFriendList();

        void inivteAddressBookFriend(String phone);
    }

    interface IModel {
        Observable<LZActiveBusinessPtlbuf.ResponseAddressBookFriendList> requestAddressBookFriendList(List<AddressBookEntry> addressBookInfoList);

        Observable<LZActiveBusinessPtlbuf.ResponseAddressBookFriendInvite> inivteAddressBookFriend(String addressBookName);
    }
}
