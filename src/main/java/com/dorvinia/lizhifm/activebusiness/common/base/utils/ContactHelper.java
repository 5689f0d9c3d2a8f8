/*
 * Reads the device address book into AddressBookEntry objects, one per distinct phone number. It
 * queries all contacts, then runs a second query for each contact's phone rows and strips dashes
 * and spaces from each number. A HashMap keyed by the stripped number keeps the first entry seen,
 * so the result order follows HashMap iteration rather than contact order. A null context or a
 * null cursor yields an empty list.
 */
package com.dorvinia.lizhifm.activebusiness.common.base.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.dorvinia.lizhifm.activebusiness.common.models.contact.AddressBookEntry;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Description 通讯录工具类
 */
public class ContactHelper {
    private static Pattern phonePattern = Pattern.compile("^[1][3,4,5,7,8][0-9]{9}$");

    /**
     * Runs synchronously with one phone query per contact, so the cost grows with the size of the
     * address book. A SecurityException from the resolver is not caught here and reaches the
     * caller.
     */
    public static List<AddressBookEntry> getContactFriends(Context context) {
        long st = System.currentTimeMillis();
        HashMap<String, AddressBookEntry> map = new HashMap<>(128);
        if (context == null) {
            // Collections.emptyList is immutable, so callers must not add to the list returned on
            // this path.
            return Collections.emptyList();
        } else {
            Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
            if (cursor == null) {
                return Collections.emptyList();
            } else {
                String contactId;
                String contactName;
                String contactRelationUri;
                String contactPhoneNumber;
                try {
                while (cursor.moveToNext()) {
                    contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    contactRelationUri = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI));
                    // The selection is built from the contact id, for example "contact_id = 42".
                    // Each phone cursor is closed in its own finally, and the contacts cursor in
                    // the outer one, so both close even if a row throws.
                    Cursor phones = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null, "contact_id = " + contactId, null, null);
                    if (phones != null) {
                        try {
                        while (phones.moveToNext()) {
                            // data1 holds the number on phone rows, so "12-34 56" becomes
                            // "123456". A null number would throw NullPointerException on the
                            // replace calls.
                            contactPhoneNumber = phones.getString(phones.getColumnIndex("data1")).replace("-", "").replace(" ", "");
                            AddressBookEntry entry = new AddressBookEntry();
                            // nickname receives the contact id, and relation receives the photo
                            // thumbnail URI, or "" when the contact has none.
                            entry.nickname = contactId;
                            entry.name = contactName;
                            entry.relation = contactRelationUri == null ? "" : contactRelationUri;
                            entry.phoneNumber = contactPhoneNumber;
                            // keep only the first contact for each phone number
                            if (!map.containsKey(contactPhoneNumber)) {
                                map.put(contactPhoneNumber, entry);
                            }
                        }
                        } finally {
                            phones.close();
                        }
                    }
                }
                } finally {
                    cursor.close();
                }
                LogUtils.debug("ContactHelper getContactFriends cost %s", System.currentTimeMillis() - st);
                // Copies the map values into a new mutable ArrayList, which callers may modify.
                return new ArrayList<AddressBookEntry>(map.values());
            }
        }
    }
}
