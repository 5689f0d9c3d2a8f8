package com.dorvinia.lizhifm.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;

/**
 * The QR code page that a "qr" link opens for a signed-in user; plainest form, its title only.
 */
public class QRCodeActivity extends BaseActivity {

    public static Intent intentFor(Context context) {
        return new Intent(context, QRCodeActivity.class);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_qrcode);
    }
}
