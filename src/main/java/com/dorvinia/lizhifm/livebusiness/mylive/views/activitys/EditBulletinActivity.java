package com.dorvinia.lizhifm.livebusiness.mylive.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.mylive.component.EditBulletinComponent;
import com.dorvinia.lizhifm.livebusiness.mylive.presenters.EditBulletinPresenter;

/**
 * The anchor edits the bulletin of a live: the current one is shown, save sends it (op 4656) and,
 * once saved, the screen closes with the bulletin as its result (KEY_BULLETIN).
 */
public class EditBulletinActivity extends BaseActivity implements EditBulletinComponent.IView {

    public static final String KEY_LIVE_ID = "key_live_id";
    public static final String KEY_BULLETIN = "key_bulletin";
    /** The longest bulletin that is sent. */
    public static final int MAX_LENGTH = 200;

    EditText mBulletinEt;
    long mLiveId;
    EditBulletinComponent.IPresenter mPresenter;

    public static Intent intentFor(Context context, long liveId, String bulletin) {
        return new Intent(context, EditBulletinActivity.class).putExtra(KEY_LIVE_ID, liveId).putExtra(KEY_BULLETIN, bulletin);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_bulletin);
        mLiveId = getIntent().getLongExtra(KEY_LIVE_ID, 0);
        mBulletinEt = (EditText) findViewById(R.id.edit_bulletin_text);
        String bulletin = getIntent().getStringExtra(KEY_BULLETIN);
        if (bulletin != null) {
            mBulletinEt.setText(bulletin);
        }
        mPresenter = new EditBulletinPresenter(this);
        findViewById(R.id.edit_bulletin_cancel).setOnClickListener(new EditBulletinActivity$1(this));
        findViewById(R.id.edit_bulletin_save).setOnClickListener(new EditBulletinActivity$2(this));
    }

    /** Accessor the save listener uses for checkBulletin. */
    static boolean access$22000(EditBulletinActivity activity, String bulletin) {
        return activity.checkBulletin(bulletin);
    }

    /**
     * A bulletin is sent only when it holds more than blanks and is at most MAX_LENGTH long;
     * otherwise the reason is shown.
     */
    private boolean checkBulletin(String bulletin) {
        if (bulletin.trim().isEmpty()) {
            ToastUtils.showToast(this, R.string.edit_bulletin_empty);
            return false;
        }
        if (bulletin.length() > MAX_LENGTH) {
            ToastUtils.showToast(this, R.string.edit_bulletin_too_long);
            return false;
        }
        return true;
    }

    @Override
    public void onEditBulletinSuccess(String bulletin) {
        dismissProgressDialog();
        setResult(RESULT_OK, new Intent().putExtra(KEY_BULLETIN, bulletin));
        finish();
    }

    @Override
    public void onEditBulletinFailed(String msg) {
        dismissProgressDialog();
        ToastUtils.showToast(this, msg != null ? msg : getString(R.string.edit_bulletin_failed));
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
