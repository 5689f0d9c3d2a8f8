/*
 * Runs one diagnosis when created and puts its progress, then its outcome, into a single text
 * view. The callback passed to the builder acts on just three events: progress redraws the line,
 * and success or failure replaces it with the final text. The builder is kept in a field so that
 * onDestroy can cancel it.
 */
package com.dorvinia.lizhifm.network.checker;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.model.netchecker.CheckAddressBean;
import com.dorvinia.lizhifm.network.checker.callback.MainThreadNetCheckCallBack;
import com.dorvinia.lizhifm.network.checker.netchecktask.NetCheckTaskBuilder;

import org.json.JSONObject;

/**
 * Runs one network diagnosis and shows its progress, then its report.
 */
public class PromptDiagnosisActivity extends BaseActivity {

    Header mHeader;
    TextView tvNetcheckProgress;
    private NetCheckTaskBuilder mBuilder;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_prompt_diagnosis);
        ButterKnife.bind(this);
        mHeader.setTitle(getString(R.string.prompt_diagnosis_title));
        // Start, check-type change and address-list events are ignored; only progress and the
        // outcome reach the view.
        mBuilder = new NetCheckTaskBuilder().setNetCheckCallBack(new MainThreadNetCheckCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCheckTypeChange(int type, String msg) {
            }

            @Override
            public void loadCheckAddressBean(CheckAddressBean bean, String contactUs) {
            }

            @Override
            public void netCheckProgress(int checkerType, Object addressBean, int progress, int max, String msg) {
                showProgress(progress, max, msg);
            }

            @Override
            public void onSuccess(JSONObject jsonObject, String reportMsg, String contactUs) {
                showReport(reportMsg);
            }

            @Override
            public void onFailed(JSONObject jsonObject, Exception e, String msg) {
                // On failure the message takes the report's place, overwriting the last progress
                // line.
                showReport(msg);
            }
        });
        // create hands the builder to the shared NetCheckTaskManager, which then starts the check
        // with this activity as its context.
        mBuilder.create().startNetCheckPostRDSEvent(this);
    }

    void showProgress(int progress, int max, String msg) {
        // The format string gets progress, max and msg as its three arguments, in that order.
        tvNetcheckProgress.setText(getString(R.string.prompt_diagnosis_progress, progress, max, msg));
    }

    void showReport(String report) {
        tvNetcheckProgress.setText(report);
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy, so any task the builder holds is stopped and dropped
        // while the activity still exists.
        mBuilder.cancel();
        super.onDestroy();
    }
}
