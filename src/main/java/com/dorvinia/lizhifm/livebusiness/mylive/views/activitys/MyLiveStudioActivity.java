package com.dorvinia.lizhifm.livebusiness.mylive.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.PkStateManager;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.view.LivePkActivity;

/**
 * The anchor's own live studio, in its plainest form: the live's title and bulletin; the bulletin
 * is edited in EditBulletinActivity, PK is opened in LivePkActivity, and the live's PK state is
 * followed (PkStateManager) while the studio is open.
 */
public class MyLiveStudioActivity extends BaseActivity {

    public static final String KEY_LIVE_ID = "key_live_id";
    public static final String KEY_TITLE = "key_title";
    private static final int REQUEST_BULLETIN = 1;

    long mLiveId;
    private String mBulletin;
    private TextView mTitleView;
    private TextView mBulletinView;

    public static Intent intentFor(Context context, long liveId, String title) {
        return new Intent(context, MyLiveStudioActivity.class).putExtra(KEY_LIVE_ID, liveId).putExtra(KEY_TITLE, title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_live_studio);
        mLiveId = getIntent().getLongExtra(KEY_LIVE_ID, 0);
        mTitleView = (TextView) findViewById(R.id.my_live_studio_title);
        mBulletinView = (TextView) findViewById(R.id.my_live_studio_bulletin);
        mTitleView.setText(getIntent().getStringExtra(KEY_TITLE));
        mBulletinView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(EditBulletinActivity.intentFor(MyLiveStudioActivity.this, mLiveId, mBulletin), REQUEST_BULLETIN);
            }
        });
        findViewById(R.id.my_live_studio_pk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyLiveStudioActivity.this, LivePkActivity.class));
            }
        });
        PkStateManager.getInstance().enterLive(mLiveId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_BULLETIN && resultCode == RESULT_OK && data != null) {
            mBulletin = data.getStringExtra(EditBulletinActivity.KEY_BULLETIN);
            mBulletinView.setText(mBulletin);
        }
    }

    public long getLiveId() {
        return mLiveId;
    }

    @Override
    protected void onDestroy() {
        PkStateManager.getInstance().release();
        super.onDestroy();
    }
}
