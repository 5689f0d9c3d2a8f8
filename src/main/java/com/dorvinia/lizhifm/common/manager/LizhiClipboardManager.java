package com.dorvinia.lizhifm.common.manager;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * The app's access to the system clipboard; a share code read from it is cleared once the server
 * has verified it, so it is not offered again.
 */
public class LizhiClipboardManager {

    private static volatile LizhiClipboardManager instance;

    public static LizhiClipboardManager getInstance() {
        if (instance == null) {
            synchronized (LizhiClipboardManager.class) {
                if (instance == null) {
                    instance = new LizhiClipboardManager();
                }
            }
        }
        return instance;
    }

    /**
     * Empties the clipboard: cleared on API 28 and above, replaced by an empty text below.
     */
    public void clearClipboard() {
        try {
            ClipboardManager clipboard = (ClipboardManager) AppContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard == null) {
                return;
            }
            if (Build.VERSION.SDK_INT >= 28) {
                clipboard.clearPrimaryClip();
            } else {
                clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }
}
