package com.dorvinia.lizhifm.network.checker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 网络诊断页: the way into the network diagnosis; it opens the diagnosis screen
 * (PromptDiagnosisActivity), which runs one check and shows its progress and report.
 */
public class NetCheckerActivity extends Activity {

    /**
     * The app server address last connected to, shown in the report; null when unknown.
     */
    public static String mAppServerAddrString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, PromptDiagnosisActivity.class));
        finish();
    }
}
