/*
 * Follows a signed-in user's birthday edit from the profile screen through the picker and back.
 * Robolectric records the profile's start-for-result, the picker is built from that exact intent,
 * and the picker's result code and intent are handed back with receiveResult. The test then reads
 * the stored birthday from UserManager and the text shown on the row.
 */
package com.dorvinia.lizhifm.activities.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.DatePicker;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.settings.ChangeUserInfoActivity;
import com.dorvinia.lizhifm.common.base.models.storage.UserManager;
import com.dorvinia.lizhifm.common.base.views.widget.InterpretLineItem;
import com.dorvinia.lizhifm.network.CoreServiceRig;
import com.dorvinia.lizhifm.socialbusiness.common.managers.RongYunManager;
import com.dorvinia.lizhifm.stubserver.BackendStandIn;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/**
 * The profile's birthday row opens BirthdayActivity through ActivityResultRequest; the day picked
 * there comes back to the profile's callback, which stores it and shows it on the row.
 */
@RunWith(RobolectricTestRunner.class)
public class BirthdayResultTest {

    private BackendStandIn server;

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(RongYunManager.getInstance());
        server.stop();
    }

    @Test
    public void birthdayRowOpensThePickerAndStoresTheDayPicked() throws Exception {
        server = CoreServiceRig.startServerAndApp();
        // The returned uid is the key used later to read the stored user.
        long uid = CoreServiceRig.signIn("86-13800000039", "password-digest");
        ChangeUserInfoActivity profile = Robolectric.buildActivity(ChangeUserInfoActivity.class).setup().get();
        // Runs the work the profile posted to the main looper before the row is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        profile.findViewById(R.id.user_birth).performClick();
        Intent started = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(BirthdayActivity.class.getName(), started.getComponent().getClassName());

        BirthdayActivity picker = Robolectric.buildActivity(BirthdayActivity.class, started).setup().get();
        ((DatePicker) picker.findViewById(R.id.birthday_picker)).updateDate(1990, Calendar.MAY, 17);
        picker.findViewById(R.id.birthday_done).performClick();
        // Hands the picker's result back to the profile, whose result callback stores and shows
        // the day; without this step the profile never sees the pick.
        shadowOf(profile).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        Calendar day = Calendar.getInstance();
        // clear() zeroes every field first, so the expected value is local midnight of 17 May 1990
        // in milliseconds, and the stored birthday must equal it exactly.
        day.clear();
        day.set(1990, Calendar.MAY, 17);
        assertEquals(day.getTimeInMillis(), UserManager.getInstance().getUser(uid).getBirthday());
        // The row shows the same day as year-month-day, with Calendar.MAY (month index 4) printed
        // as 05.
        assertEquals("1990-05-17", ((InterpretLineItem) profile.findViewById(R.id.user_birth)).getDescription());
    }
}
