/*
 * Registers observers on the internal and external image stores, and on each change reads the
 * newest image and reports its path when it looks like a screenshot. Call setListener, then
 * startListen, and finally stopListen to unregister. Observer callbacks run on the main thread
 * through the shared handler. lastPath keeps the same image from being reported twice in a row
 * when several change notifications arrive for it.
 */
package com.dorvinia.lizhifm.common.managers;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.Locale;

/**
 * Watches the media store while listening and reports each new image that looks like a
 * screenshot: its path names a screenshot folder or file, and it was added just now.
 */
public class ScreenShotListenManager {

    /**
     * Words screenshot paths carry on common devices.
     */
    private static final String[] KEYWORDS = {"screenshot", "screen_shot", "screen-shot", "screen shot", "screencapture",
            "screen_capture", "screen-capture", "screen capture", "screencap", "screen_cap", "screen-cap", "screen cap"};

    /**
     * An image added more than this long ago (10 s) is an old one being re-indexed.
     */
    private static final long MAX_AGE_MS = 10 * 1000L;

    /**
     * DATA holds the file path, and DATE_ADDED is in seconds, which is why it is multiplied by
     * 1000 below.
     */
    private static final String[] PROJECTION = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED};

    public interface OnScreenShotListener {
        void onShot(String imagePath);
    }

    private final Context context;
    /**
     * A ContentObserver built with a handler delivers onChange on that handler's thread, here the
     * main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnScreenShotListener listener;
    private MediaObserver internalObserver;
    private MediaObserver externalObserver;
    private String lastPath;

    private ScreenShotListenManager(Context context) {
        // Keeping only the application context means the manager does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public static ScreenShotListenManager newInstance(Context context) {
        return new ScreenShotListenManager(context);
    }

    public void setListener(OnScreenShotListener listener) {
        this.listener = listener;
    }

    /**
     * Starting twice keeps one pair of observers.
     */
    public void startListen() {
        // Only the external observer is checked, and stopListen nulls both, so listening can be
        // started again after a stop.
        if (externalObserver != null) {
            return;
        }
        internalObserver = new MediaObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        externalObserver = new MediaObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        try {
            context.getContentResolver().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, false, internalObserver);
            context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, externalObserver);
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * Each observer is unregistered only when it is set, so calling this before startListen, or
     * twice, does nothing more.
     */
    public void stopListen() {
        if (internalObserver != null) {
            context.getContentResolver().unregisterContentObserver(internalObserver);
            internalObserver = null;
        }
        if (externalObserver != null) {
            context.getContentResolver().unregisterContentObserver(externalObserver);
            externalObserver = null;
        }
    }

    /**
     * Reads the newest image of the store; reading needs the storage permission, and without it
     * nothing is reported.
     */
    private void handleMediaChange(Uri uri) {
        Cursor cursor = null;
        try {
            // Sorting by DATE_ADDED descending puts the newest image in the first row.
            cursor = context.getContentResolver().query(uri, PROJECTION, null, null,
                    MediaStore.Images.ImageColumns.DATE_ADDED + " desc");
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED));
            // A screenshot added at 1,000 s becomes 1,000,000 ms. At now = 1,012,000 ms it is 12 s
            // old, past the 10 s limit, and is not reported.
            if (isScreenShot(path, dateAdded * 1000L, System.currentTimeMillis()) && !path.equals(lastPath)) {
                lastPath = path;
                if (listener != null) {
                    listener.onShot(path);
                }
            }
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            // The cursor is closed on every path, including the early return for an empty result.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The current time is a parameter, so the result depends only on the arguments.
     */
    static boolean isScreenShot(String path, long addedMillis, long nowMillis) {
        // Math.abs also accepts an image whose added time is slightly ahead of the device clock.
        if (path == null || Math.abs(nowMillis - addedMillis) > MAX_AGE_MS) {
            return false;
        }
        // Lowercasing with a fixed English locale keeps locale-specific case rules from changing
        // the match; for example, a path containing "Screenshots" matches "screenshot".
        String lower = path.toLowerCase(Locale.ENGLISH);
        for (String keyword : KEYWORDS) {
            if (lower.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each observer keeps its own store URI, so the query reads the store that reported the
     * change.
     */
    private class MediaObserver extends ContentObserver {
        private final Uri uri;

        MediaObserver(Uri uri) {
            super(handler);
            this.uri = uri;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            handleMediaChange(uri);
        }
    }
}
