package com.dorvinia.lizhifm.pushsdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.dorvinia.lizhifm.pushsdk.R;
import com.dorvinia.lizhifm.pushsdk.authGuide.AuthGuideHelper;
import com.dorvinia.lizhifm.pushsdk.proxy.BasePushProxy;

/**
 * The push test screen: shows which push channel this device uses and opens the permission
 * guide for its ROM over the log view.
 */
public class PushSdkTestActivity extends Activity {

    private boolean guideShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_sdk_test);
        TextView log = (TextView) findViewById(R.id.tv_log);
        log.setText("push type: " + BasePushProxy.getPushType());
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // The guide pop-up needs the window to be attached; it is shown once per screen.
        if (!guideShown) {
            guideShown = true;
            new AuthGuideHelper(this).show();
        }
    }
}
