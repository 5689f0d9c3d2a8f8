package com.dorvinia.lizhifm.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.uploadlibrary.LzUploadManager;
import com.dorvinia.lizhifm.uploadlibrary.model.datamodel.BaseUpload;

import java.util.Map;

/**
 * The alert that AlertDialogIntents starts: the intent's title, message, OK text and, when one is
 * given, cancel text. OK on event 5 (an upload added off Wi-Fi) puts the upload at the head of the
 * queue with its reset flag; cancel, and either button of any other event, only close it.
 */
public class ShowAlertDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        Runnable close = new Runnable() {
            @Override
            public void run() {
                finish();
            }
        };
        Runnable ok = new Runnable() {
            @Override
            public void run() {
                if (intent.getIntExtra("event_type", 0) == 5) {
                    Map<?, ?> params = (Map<?, ?>) intent.getSerializableExtra("event_params");
                    LzUploadManager.getInstance().addUploadFirst((BaseUpload) params.get("upload"), (Boolean) params.get("reset"));
                }
                finish();
            }
        };
        String title = intent.getStringExtra("title");
        String message = intent.getStringExtra("message");
        String okText = intent.getStringExtra("btn_ok_text");
        String cancelText = intent.getStringExtra("btn_cancel_text");
        if (cancelText == null) {
            CommonDialog.dialog(this, title, message, okText, ok, close, false).show();
        } else {
            CommonDialog.posiNaviDialog(this, title, message, cancelText, close, okText, ok, false).show();
        }
    }
}
