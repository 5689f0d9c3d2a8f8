package com.dorvinia.lizhifm.network.checker;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorvinia.lizhifm.model.netchecker.CheckAddressBean;
import com.dorvinia.lizhifm.network.checker.callback.MainThreadNetCheckCallBack;
import com.dorvinia.lizhifm.network.checker.netchecktask.NetCheckTaskBuilder;

import org.json.JSONObject;

/**
 * 网络诊断页: runs one diagnosis when opened and shows its steps and report as text.
 */
public class NetCheckerActivity extends Activity {

    /**
     * The app server address last connected to, shown in the report; null when unknown.
     */
    public static String mAppServerAddrString;

    private TextView mReportView;
    private NetCheckTaskBuilder mBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScrollView scrollView = new ScrollView(this);
        mReportView = new TextView(this);
        scrollView.addView(mReportView);
        setContentView(scrollView);
        mBuilder = new NetCheckTaskBuilder().setNetCheckCallBack(new MainThreadNetCheckCallBack() {
            @Override
            public void onStart() {
                mReportView.setText("");
            }

            @Override
            public void onCheckTypeChange(int type, String msg) {
                mReportView.append(msg + "\n");
            }

            @Override
            public void loadCheckAddressBean(CheckAddressBean bean, String contactUs) {
            }

            @Override
            public void netCheckProgress(int checkerType, Object addressBean, int progress, int max, String msg) {
                mReportView.append(msg + "\n");
            }

            @Override
            public void onSuccess(JSONObject jsonObject, String reportMsg, String contactUs) {
                mReportView.setText(reportMsg);
                if (contactUs != null && contactUs.length() > 0) {
                    mReportView.append("\n" + contactUs);
                }
            }

            @Override
            public void onFailed(JSONObject jsonObject, Exception e, String msg) {
                mReportView.setText(msg);
            }
        });
        mBuilder.startCheck(this);
    }

    @Override
    protected void onDestroy() {
        mBuilder.cancel();
        super.onDestroy();
    }
}
