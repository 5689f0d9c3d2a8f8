package com.dorvinia.lizhifm.common.base.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The sleep timer's state and time formatting. Screens that show the timer register an
 * AlarmDialogListner and get the time left whenever the timer is refreshed.
 */
public class TimerUtil {

    public interface AlarmDialogListner {
        void renderTimerView(long remianTime);
    }

    private static volatile TimerUtil instance;

    private final List<AlarmDialogListner> listeners = new ArrayList<>();
    /** When the sleep timer ends, in ms since the epoch; 0 when no timer is set. */
    private long alarmEndTime = 0;

    public static TimerUtil getInstance() {
        if (instance == null) {
            synchronized (TimerUtil.class) {
                if (instance == null) {
                    instance = new TimerUtil();
                }
            }
        }
        return instance;
    }

    public synchronized void addAlarmDialogListener(AlarmDialogListner listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeAlarmDialogListener(AlarmDialogListner listener) {
        listeners.remove(listener);
    }

    /**
     * Tells every listener the time left on the sleep timer in ms; a timer that has run out is
     * cleared and reported as 0.
     */
    public void refreshTimer(Context context) {
        long remain = alarmEndTime - System.currentTimeMillis();
        if (remain <= 0) {
            alarmEndTime = 0;
            remain = 0;
        }
        List<AlarmDialogListner> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        for (AlarmDialogListner listener : copy) {
            listener.renderTimerView(remain);
        }
    }

    /**
     * Seconds as "mm:ss", or "h:mm:ss" from one hour up; negative values count as 0.
     */
    public static String formatSeconds(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        int secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    /**
     * A time in ms since the epoch as "yyyy-MM-dd HH:mm" in the device's time zone.
     */
    public static String formatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(time));
    }
}
