/*
 * Lets the user pick a birthday on a date picker capped at the current time, starting from the day
 * in the launch intent or from today. intentFor builds the launch intent, and onCreate reads its
 * extra and sets BirthdayActivity$1 and BirthdayActivity$2 as the click listeners of the back and
 * done buttons. onDoneBtnClicked turns the picked day into milliseconds and returns it with
 * RESULT_OK.
 */
package com.dorvinia.lizhifm.activities.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.DatePicker;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;

import java.util.Calendar;

/**
 * Picks a birthday: back closes the screen, done returns the picked day (milliseconds, local
 * midnight) as the result.
 */
public class BirthdayActivity extends BaseActivity {

    /**
     * The same key carries the start day in and the picked day back out.
     */
    public static final String EXTRA_BIRTHDAY = "birthday";

    private DatePicker datePicker;

    /**
     * birthday in milliseconds; 0 starts the picker at today.
     */
    public static Intent intentFor(Context context, long birthday) {
        return new Intent(context, BirthdayActivity.class).putExtra(EXTRA_BIRTHDAY, birthday);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_birthday);
        datePicker = (DatePicker) findViewById(R.id.birthday_picker);
        Calendar calendar = Calendar.getInstance();
        long birthday = getIntent().getLongExtra(EXTRA_BIRTHDAY, 0L);
        // Zero or a negative value leaves the calendar at the current time, so the picker opens on
        // today.
        if (birthday > 0) {
            calendar.setTimeInMillis(birthday);
        }
        datePicker.setMaxDate(System.currentTimeMillis());
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        findViewById(R.id.birthday_back).setOnClickListener(new BirthdayActivity$1(this));
        findViewById(R.id.birthday_done).setOnClickListener(new BirthdayActivity$2(this));
    }

    void onDoneBtnClicked() {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the time of day, so set() gives local midnight of the picked day; for
        // example, picking 3 March gives 00:00 on 3 March in the device's time zone.
        calendar.clear();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_BIRTHDAY, calendar.getTimeInMillis()));
        finish();
    }
}
