/*
 * Tests the address-book friends screen under Robolectric, using an in-memory contacts provider
 * whose rows come from the static contacts table. Each test assigns that table before it opens the
 * activity. setUp starts the server and app, then installs the provider. open signs in and may
 * grant READ_CONTACTS, and awaitList pumps the main looper until the list has items or the empty
 * view shows, then lays the list out so its rows exist. The last test skips the screen and sends
 * the privacy setting scene directly through the net core.
 */
package com.dorvinia.lizhifm.activebusiness.common.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.common.models.network.scenes.AddressBookPrivacySettingScene;
import com.dorvinia.lizhifm.activebusiness.common.settings.AddressBookSettings;
import com.dorvinia.lizhifm.activebusiness.common.views.activitys.ContactFriendActivity;
import com.dorvinia.lizhifm.activebusiness.common.views.dialogs.ContactPermissionDialog;
import com.dorvinia.lizhifm.network.CoreServiceRig;
import com.dorvinia.lizhifm.socialbusiness.common.managers.RongYunManager;
import com.dorvinia.lizhifm.stubserver.BackendStandIn;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * J32: the address-book friends screen reads the device's contacts provider, uploads them
 * (op 7174) and lists the contacts who are users, then those to invite.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactFriendPresenterTest {

    /** Rows of the contacts provider: id, name, phone. */
    static String[][] contacts = new String[0][];

    /** The device's contacts provider, holding the rows above. */
    public static class Contacts extends ContentProvider {
        /**
         * Returning true marks the provider as loaded; it needs no setup because every query reads
         * the static table as it is at that moment.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Answers two kinds of query from the same table, contact rows or phone rows, and builds a
         * new cursor each time so a test's new table takes effect on the next query.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A phone lookup is told apart only by the "/data/phones" path prefix; any other path
            // gets the contact columns.
            boolean phones = uri.getPath().startsWith("/data/phones");
            // The column names follow the platform contacts provider, and the photo column is
            // always null.
            MatrixCursor cursor = new MatrixCursor(phones ? new String[]{"data1"} : new String[]{"_id", "display_name", "photo_thumb_uri"});
            for (String[] row : contacts) {
                if (!phones) {
                    cursor.addRow(new Object[]{row[0], row[1], null});
                } else if (selection.equals("contact_id = " + row[0])) {
                    // A phone row is added only when the selection is exactly "contact_id = " plus
                    // that row's id; for id 2 that is "contact_id = 2". A null phone in the table
                    // still gives a row, whose data1 is null.
                    cursor.addRow(new Object[]{row[2]});
                }
            }
            return cursor;
        }

        /**
         * The write and type operations do nothing, since the screen only reads contacts.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Created anew in setUp for each test and stopped in tearDown.
     */
    private BackendStandIn server;

    @Before
    public void setUp() throws Exception {
        server = CoreServiceRig.startServerAndApp();
        // Registers the provider under the contacts authority, so the screen's ContactsContract
        // queries reach Contacts.query.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
    }

    @After
    public void tearDown() {
        // The default EventBus is process-wide, so the manager is unregistered to keep its
        // subscription from carrying into the next test.
        EventBus.getDefault().unregister(RongYunManager.getInstance());
        LizhiCore.logout();
        server.stop();
    }

    private ContactFriendActivity open(boolean allowed) throws Exception {
        // Two accounts sign in in order, which leaves the second one, 13800000037, as the session
        // owner. The first sign-in leaves an account for 13900000001, the number the first contact
        // carries.
        CoreServiceRig.signIn("86-13900000001", "bob-digest");
        CoreServiceRig.signIn("86-13800000037", "alice-digest");
        if (allowed) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        }
        // setup() runs create through resume, so the screen's permission check and first load
        // start here.
        return Robolectric.buildActivity(ContactFriendActivity.class).setup().get();
    }

    /**
     * Polls for up to 60 seconds, idling the main looper every 20 ms so posted results get
     * delivered. A timeout falls through without failing and leaves the checks to the caller's
     * assertions.
     */
    private static RecyclerView awaitList(ContactFriendActivity activity) throws InterruptedException {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.contact_friend_list);
        View empty = activity.findViewById(R.id.contact_friend_empty);
        long until = System.currentTimeMillis() + 60000L;
        while (list.getAdapter().getItemCount() == 0 && empty.getVisibility() != View.VISIBLE
                && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // An exact 1000x2000 measure and layout make the RecyclerView bind its children; without
        // it getChildAt would have no rows to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    @Test
    public void contactsWhoAreUsersAreListedBeforeThoseToInvite() throws Exception {
        // The first number carries a dash and a space, and the third is the signed-in user's own
        // number. The screen must therefore normalise numbers both to find the user and to drop
        // the self entry.
        contacts = new String[][]{{"1", "Bob", "139-0000 0001"}, {"2", "Carol", "13700000002"}, {"3", "Me", "13800000037"}};
        RecyclerView list = awaitList(open(true));
        // Bob is a user, Carol is not, the user's own number is left out (the contacts' numbers
        // matched in the app's "86-" form): follow, title, invite.
        assertEquals(3, list.getAdapter().getItemCount());
        // Child 0 is the user row, child 1 the section title and child 2 the first contact to
        // invite, which gives the count of three.
        assertEquals("Bob", ((TextView) list.getChildAt(0).findViewById(R.id.contact_friend_name)).getText().toString());
        assertEquals("13700000002", ((TextView) list.getChildAt(2).findViewById(R.id.contact_friend_phone)).getText().toString());
    }

    @Test
    public void noContactsShowsTheEmptyView() throws Exception {
        // The table is static, so each test sets its own; an empty one makes the contact query
        // return no rows.
        contacts = new String[0][];
        ContactFriendActivity activity = open(true);
        awaitList(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.contact_friend_empty).getVisibility());
    }

    /** A contact's phone row has no number: the screen opens, its progress ends and it shows the empty view. */
    @Test
    public void contactWithoutANumberEndsInTheEmptyView() throws Exception {
        // The second contact's phone row has a null number, while the first contact is valid.
        contacts = new String[][]{{"1", "Bob", "139-0000 0001"}, {"2", "Dan", null}};
        ContactFriendActivity activity = open(true);
        awaitList(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.contact_friend_empty).getVisibility());
        // The latest dialog is the screen's progress dialog, and it must be dismissed once loading
        // ends.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void refusedPermissionShowsThePermissionDialog() throws Exception {
        ContactFriendActivity activity = open(false);
        // Delivers request code 1 with a denied result directly, as the framework would after a
        // refusal, because open(false) granted nothing.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowDialog.getLatestDialog() instanceof ContactPermissionDialog);
    }

    @Test
    public void privacySwitchIsStoredOnlyWhenTheServerConfirmsIt() throws Exception {
        // No screen is opened here; the signed-in session is enough for the scene to be sent.
        CoreServiceRig.signIn("86-13800000037", "alice-digest");
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences(AddressBookSettings.PREFS, Context.MODE_PRIVATE);
        // Each value gets a fresh recorder on op 7176 and is awaited for up to 60 seconds before
        // the next send, so 5 is answered after 1.
        for (int value : new int[]{1, 5}) {
            CoreServiceRig.EndRecorder ends = new CoreServiceRig.EndRecorder();
            LizhiCore.getNetCore().addNetSceneEndListener(7176, ends);
            LizhiCore.getNetCore().send(new AddressBookPrivacySettingScene(value));
            ends.await(60);
        }
        // 5 is refused (rcode 1), so the confirmed 1 stays.
        assertEquals(1, prefs.getInt(AddressBookSettings.KEY_PRIVACY_SWITCH, -1));
    }
}
