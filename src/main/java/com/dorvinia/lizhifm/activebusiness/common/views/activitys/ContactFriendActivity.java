/*
 * Shows the address-book friends screen. onCreate sets up the list, adapter and presenter. It then
 * requests the friend list at once if READ_CONTACTS is granted, and otherwise asks for the
 * permission. onRequestPermissionsResult then either requests the list or shows
 * ContactPermissionDialog. The presenter calls back through IView: showEmptyView and
 * showFriendList switch between the empty view and the list, so one of them is visible after
 * either call.
 */
package com.dorvinia.lizhifm.activebusiness.common.views.activitys;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.common.contracts.ContactFriendContracts;
import com.dorvinia.lizhifm.activebusiness.common.models.contact.AddressBookFriend;
import com.dorvinia.lizhifm.activebusiness.common.presenter.ContactFriendPresenter;
import com.dorvinia.lizhifm.activebusiness.common.views.contact.ContactFriendAdapter;
import com.dorvinia.lizhifm.activebusiness.common.views.dialogs.ContactPermissionDialog;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;

import java.util.List;

/**
 * Address-book friends: the contacts who are users, then the contacts to invite. Without the
 * contacts permission it asks for it, and on refusal shows the permission dialog.
 */
public class ContactFriendActivity extends BaseActivity implements ContactFriendContracts.IView {

    /**
     * Request code for the permission request. Results carrying any other code go only to super.
     */
    private static final int REQUEST_CONTACTS = 1;

    private ContactFriendPresenter presenter;
    private ContactFriendAdapter adapter;
    private RecyclerView list;
    private View emptyView;

    public static Intent intentFor(Context context) {
        return new Intent(context, ContactFriendActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_friend);
        list = (RecyclerView) findViewById(R.id.contact_friend_list);
        emptyView = findViewById(R.id.contact_friend_empty);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ContactFriendAdapter(this);
        list.setAdapter(adapter);
        // Created before the permission check, because either the direct call below or the later
        // permission result uses it.
        presenter = new ContactFriendPresenter(this);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            presenter.requestAddressBookFriendList();
        } else {
            // The answer arrives asynchronously in onRequestPermissionsResult; nothing loads until
            // then.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CONTACTS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CONTACTS) {
            // grantResults can be empty when the permission request is interrupted. That case is
            // treated as a refusal and shows the dialog.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                presenter.requestAddressBookFriendList();
            } else {
                new ContactPermissionDialog(this).show();
            }
        }
    }

    @Override
    public void showProgressDialog() {
        // Calls the BaseActivity overload with an empty message.
        showProgressDialog("", false, null);
    }

    @Override
    public void showEmptyView() {
        list.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showFriendList(List<AddressBookFriend> focusFriends, List<AddressBookFriend> inviteFriends) {
        // Both lists are set before the single notifyDataSetChanged, so the adapter redraws once
        // with the two sections together.
        adapter.setFollowItems(focusFriends);
        adapter.setInviteItems(inviteFriends);
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(View.GONE);
        list.setVisibility(View.VISIBLE);
    }
}
