/*
 * Builds the protobuf payload for an address-book friend list request from a list of contact
 * entries plus the common head.
 */
package com.dorvinia.lizhifm.activebusiness.common.models.network.request;

import com.dorvinia.lizhifm.activebusiness.common.models.contact.AddressBookEntry;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;

import java.util.ArrayList;
import java.util.List;

public class AddressBookFriendListRequest extends BaseRequest {
    public List<AddressBookEntry> contacts;

    @Override
    public byte[] getPayload() {
        LZActiveBusinessPtlbuf.RequestAddressBookFriendList.Builder builder = LZActiveBusinessPtlbuf.RequestAddressBookFriendList.newBuilder();
        // A null or empty list skips conversion, so the request still carries the head but no
        // contacts.
        if (contacts != null && contacts.size() > 0) {
            List contactList = new ArrayList<>();
            for (AddressBookEntry entry : contacts) {
                // Each entry becomes a proto through its own toProto, and the order of the input
                // list is kept.
                contactList.add(entry.toProto());
            }
            builder.addAllContacts(contactList);
        }
        builder.setHead(buildHead());
        return builder.build().toByteArray();
    }
}
