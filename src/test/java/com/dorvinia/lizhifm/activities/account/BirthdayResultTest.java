package com.dorvinia.lizhifm.activities.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.DatePicker;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.common.models.bean.ActivityResultRequest;
import com.dorvinia.lizhifm.activities.settings.FeedBackTypeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/**
 * An activity started through ActivityResultRequest gives its result to the callback: the
 * birthday picker's chosen day comes back to the screen that started it.
 */
@RunWith(RobolectricTestRunner.class)
public class BirthdayResultTest {

    @Test
    public void pickedBirthdayComesBackThroughTheCallback() {
        Activity caller = Robolectric.buildActivity(FeedBackTypeActivity.class).setup().get();
        final long[] result = new long[1];
        new ActivityResultRequest(caller).startForResult(BirthdayActivity.intentFor(caller, 0L),
                (resultCode, data) -> result[0] = resultCode == Activity.RESULT_OK ? data.getLongExtra(BirthdayActivity.EXTRA_BIRTHDAY, 0L) : -1L);
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;

        BirthdayActivity picker = Robolectric.buildActivity(BirthdayActivity.class, started).setup().get();
        ((DatePicker) picker.findViewById(R.id.birthday_picker)).updateDate(1990, Calendar.MAY, 17);
        picker.findViewById(R.id.birthday_done).performClick();
        shadowOf(caller).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(1990, Calendar.MAY, 17);
        assertEquals(day.getTimeInMillis(), result[0]);
    }
}
