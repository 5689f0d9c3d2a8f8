package com.dorvinia.lizhifm.activities.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.router.helper.ActivityRouter;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.sdk.platformtools.DeviceUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * The about screen: the app's version and the rows that open the store page, the agreements,
 * the complaint page and the experience plan. Five taps on the logo open the log page.
 */
public class AboutActivity extends BaseActivity {

    /** The pages the rows open; the code names no address for them. */
    static final String PROTOCOL_URL = "https://about.example/protocol";
    static final String PRIVACY_URL = "https://about.example/privacy";
    static final String COMPLAINT_URL = "https://about.example/complaint";
    static final String IMPROVE_PLAN_URL = "https://about.example/improve-plan";
    static final int LOGO_TAPS_FOR_LOG = 5;

    Header mHeader;
    TextView mVersionTextView;
    private int logoTaps;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        mHeader.setTitle(getString(R.string.about_title));
        mHeader.findViewById(R.id.header_left_button).setOnClickListener(new AboutActivity$1(this));
        mVersionTextView.setText(getString(R.string.about_version, DeviceUtils.getVersionName(this)));
    }

    /** Opens the app's page in the store. */
    void onMark() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (Exception e) {
            // No store app on the device.
            LogUtils.error(e);
        }
    }

    void onLogoClick() {
        if (++logoTaps >= LOGO_TAPS_FOR_LOG) {
            logoTaps = 0;
            ActivityRouter.startLogPage(this);
        }
    }

    void onProtocol() {
        ActivityRouter.startWebPage(this, PROTOCOL_URL, getString(R.string.about_protocol));
    }

    void onPrivacy() {
        ActivityRouter.startWebPage(this, PRIVACY_URL, getString(R.string.about_privacy));
    }

    void onImprovePlan() {
        ActivityRouter.startWebPage(this, IMPROVE_PLAN_URL, getString(R.string.about_improve_plan));
    }

    void onComplaint() {
        ActivityRouter.startWebPage(this, COMPLAINT_URL, getString(R.string.about_complaint));
    }
}
