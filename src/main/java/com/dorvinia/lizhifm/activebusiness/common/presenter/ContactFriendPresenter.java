/*
 * Drives the contact-friends screen. It reads the address book on an IO thread, uploads the
 * entries through InviteRequestManager, and hands the server's focus and invite lists to the view.
 * requestAddressBookFriendList shows a progress dialog on subscribe, then either shows the empty
 * view itself (no contacts or a read error) or calls uploadContacts. The observer in
 * uploadContacts dismisses the dialog and renders either the empty view or the two lists.
 */
package com.dorvinia.lizhifm.activebusiness.common.presenter;

import com.dorvinia.lizhifm.activebusiness.common.contracts.ContactFriendContracts;
import com.dorvinia.lizhifm.activebusiness.common.models.contact.AddressBookEntry;
import com.dorvinia.lizhifm.activebusiness.common.models.contact.AddressBookFriend;
import com.dorvinia.lizhifm.activebusiness.common.models.contact.ContactFriendListModel;
import com.dorvinia.lizhifm.activebusiness.common.models.network.response.AddressBookFriendListResponse;
import com.dorvinia.lizhifm.activebusiness.common.models.network.scenes.AddressBookFriendListScene;
import com.dorvinia.lizhifm.activebusiness.common.base.utils.ContactHelper;
import com.dorvinia.lizhifm.commonbusiness.common.models.network.InviteRequestManager;
import com.dorvinia.lizhifm.common.base.mvp.BasePresenter;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.model.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.model.SceneResult;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 关注好友 Presenter
 */
public class ContactFriendPresenter extends BasePresenter implements ContactFriendContracts.IPresenter {

    private ContactFriendContracts.IView view;
    private ContactFriendContracts.IModel model;

    public ContactFriendPresenter(ContactFriendContracts.IView view) {
        this.view = view;
        model = new ContactFriendListModel();
    }

    @Override
    public void requestAddressBookFriendList() {
        // The "" item only triggers the chain. observeOn(io) runs the contact read off the main
        // thread, and the second observeOn returns results to the main thread for the view calls.
        Observable.just("")
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<String, List<AddressBookEntry>>() {
                    @Override
                    public List<AddressBookEntry> apply(String str) throws Exception {
                        // An exception here, such as SecurityException when contact access is
                        // denied, is routed to the error consumer below.
                        return ContactHelper.getContactFriends(AppContext.getContext());
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        view.showProgressDialog();
                    }
                })
                .subscribe(new Consumer<List<AddressBookEntry>>() {
                    @Override
                    public void accept(List<AddressBookEntry> contacts) throws Exception {
                        // The dialog is dismissed here only for an empty or null list; otherwise
                        // uploadContacts dismisses it once the request finishes.
                        if (contacts == null || contacts.size() == 0) {
                            view.dismissProgressDialog();
                            view.showEmptyView();
                        } else {
                            uploadContacts(contacts);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.debug("%s read contacts fail", "ContactFriendListPresenter");
                        view.dismissProgressDialog();
                        view.showEmptyView();
                    }
                });
    }

    @Override
    public void inivteAddressBookFriend(String phone) {
    }

    /**
     * Converts each protobuf friend with AddressBookFriend.fromProto, keeping the server's order;
     * an empty input gives an empty list.
     */
    private List<AddressBookFriend> convertFriendInfos(List<LZModelsPtlbuf.addressBookFriendInfo> infos) {
        List<AddressBookFriend> list = new ArrayList<>();
        for (LZModelsPtlbuf.addressBookFriendInfo info : infos) {
            list.add(AddressBookFriend.fromProto(info));
        }
        return list;
    }

    /**
     * Mutates the friends in place and returns the same list. For each friend it scans every
     * contact and copies relation into remark on an exact phone match, so matching needs numbers
     * in the same dash- and space-free form ContactHelper produces. The cost is friends × contacts
     * comparisons.
     */
    private List<AddressBookFriend> attachContactNames(List<AddressBookFriend> friends, List<AddressBookEntry> contacts) {
        for (AddressBookFriend friend : friends) {
            for (AddressBookEntry contact : contacts) {
                if (friend.phoneNumber.equals(contact.phoneNumber)) {
                    friend.remark = contact.relation;
                }
            }
        }
        return friends;
    }

    private void uploadContacts(List<AddressBookEntry> contacts) {
        InviteRequestManager.getInstance().newScene(contacts)
                .send().subscribe(new SceneObserver<SceneResult<LZActiveBusinessPtlbuf.ResponseAddressBookFriendList>>() {
            @Override
            public void onSucceed(SceneResult<LZActiveBusinessPtlbuf.ResponseAddressBookFriendList> result) {
                LogUtils.debug("%s requestAddressBookFriendList success", "ContactFriendListPresenter");
                view.dismissProgressDialog();
                // The response is read from the scene's request/response pair by casting to
                // AddressBookFriendListScene and AddressBookFriendListResponse, so newScene must
                // produce that scene type or a ClassCastException follows.
                LZActiveBusinessPtlbuf.ResponseAddressBookFriendList response3 = ((AddressBookFriendListResponse)((AddressBookFriendListScene)
                        result.scene).sceneReqResp.getResponse()).response;
                // Only rcode 0 updates the content. Any other code leaves the view as it was, with
                // the dialog already dismissed.
                switch (response3.getRcode()) {
                    case 0:
                        if (response3.getFocusListCount() == 0 && response3.getInviteListCount() == 0) {
                            view.showEmptyView();
                        } else {
                            // Both lists are converted, but only the invite list is matched
                            // against local contacts to fill in remarks.
                            List<AddressBookFriend> focusFriends = convertFriendInfos(response3.getFocusListList());
                            List<AddressBookFriend> inviteFriends = convertFriendInfos(response3.getInviteListList());
                            inviteFriends = attachContactNames(inviteFriends, contacts);
                            view.showFriendList(focusFriends, inviteFriends);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException e) {
                LogUtils.debug("%s requestAddressBookFriendList fail", "ContactFriendListPresenter");
                // The base observer's handling runs first, then the dialog is closed and the empty
                // view shown.
                super.onFailed(e);
                view.dismissProgressDialog();
                view.showEmptyView();
            }
        });
    }
}
