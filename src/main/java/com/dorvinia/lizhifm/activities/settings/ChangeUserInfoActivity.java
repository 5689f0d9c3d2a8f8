/*
 * Shows the signed-in user's profile on five rows and lets the user change it. Every read goes
 * through storedUser, which takes the user UserManager holds for the session id or, lacking one,
 * builds a user from the session's id and name. Each change is built from a fresh storedUser copy
 * and goes through save, which stores it with UserManager and redraws every row with render.
 * onResume also redraws, so a change made on another screen shows on return. A new name is also
 * written into the session, so the fallback user carries it too.
 */
package com.dorvinia.lizhifm.activities.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.common.models.bean.ActivityResultRequest;
import com.dorvinia.lizhifm.activities.account.BirthdayActivity;
import com.dorvinia.lizhifm.common.base.models.storage.UserManager;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.InterpretLineItem;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Edits the signed-in user's profile: each row shows the stored user; the name, gender and
 * signature rows change it, the birthday row opens the birthday screen and stores the day picked.
 */
public class ChangeUserInfoActivity extends BaseActivity {

    /**
     * These views are filled by ButterKnife.bind in onCreate; nothing may touch them before that
     * call.
     */
    Header mHeader;
    FrameLayout mUserGalleryFragmentLayout;
    InterpretLineItem mUserName;
    InterpretLineItem mUserGender;
    InterpretLineItem mUserBirth;
    InterpretLineItem mUserLocation;
    InterpretLineItem mUserSignature;

    public static Intent intentFor(Context context) {
        return new Intent(context, ChangeUserInfoActivity.class);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_change_user_info);
        // Must run before the setTitle calls below, which use the bound rows.
        ButterKnife.bind(this);
        mHeader.setTitle(getString(R.string.change_user_info_title));
        mUserName.setTitle(R.string.user_info_name);
        mUserGender.setTitle(R.string.user_info_gender);
        mUserBirth.setTitle(R.string.user_info_birth);
        mUserLocation.setTitle(R.string.user_info_location);
        mUserSignature.setTitle(R.string.user_info_signature);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The rows are redrawn on every return to the screen, not only at creation, so values
        // changed while away are shown.
        render();
    }

    /** The stored user, or a user with only the session's id and name. */
    LZModelsPtlbuf.user storedUser() {
        SessionDBHelper session = LizhiCore.getAccountStorage().getSessionDBHelper();
        LZModelsPtlbuf.user user = UserManager.getInstance().getUser(session.getSessionUid());
        if (user != null) {
            return user;
        }
        // Example: with no stored user for session id 42 and a session name "Ann", the result has
        // id 42, name "Ann" and every other field at its default. The gender row then shows male
        // and the birthday row is blank.
        LZModelsPtlbuf.user.Builder builder = LZModelsPtlbuf.user.newBuilder().setId(session.getSessionUid());
        String name = session.getValue(SessionDBHelper.KEY_NAME, null);
        if (name != null) {
            builder.setName(name);
        }
        return builder.build();
    }

    private void render() {
        LZModelsPtlbuf.user user = storedUser();
        mUserName.setDescription(user.getName());
        // Gender 1 shows as female; any other value, 0 or 2 alike, shows as male.
        mUserGender.setDescription(getString(user.getGender() == 1
                ? R.string.user_info_gender_female : R.string.user_info_gender_male));
        // The birthday is read as milliseconds since the epoch and formatted in the device's time
        // zone; 0 or less leaves the row blank.
        mUserBirth.setDescription(user.getBirthday() > 0
                ? new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(user.getBirthday())) : "");
        mUserLocation.setDescription(user.getLocation());
        mUserSignature.setDescription(user.getSignature());
    }

    void onViewClicked(View v) {
        final LZModelsPtlbuf.user user = storedUser();
        int id = v.getId();
        if (id == R.id.user_name) {
            edit(R.string.user_info_name, user.getName(), true);
        } else if (id == R.id.user_signature) {
            edit(R.string.user_info_signature, user.getSignature(), false);
        } else if (id == R.id.user_gender) {
            // Tapping gender flips it with no dialog: 1 becomes 0 and any other value becomes 1,
            // and the result is saved at once.
            save(user.toBuilder().setGender(user.getGender() == 1 ? 0 : 1).build());
        } else if (id == R.id.user_birth) {
            // The current birthday is passed to the birthday screen as its start value.
            new ActivityResultRequest(this).startForResult(BirthdayActivity.intentFor(this, user.getBirthday()),
                    new ActivityResultRequest.Callback() {
                        @Override
                        public void onActivityResult(int resultCode, Intent data) {
                            if (resultCode == RESULT_OK) {
                                // The user is read again here rather than reusing the one from the
                                // tap, so changes saved meanwhile are kept. A result without the
                                // extra stores 0, which render shows as blank.
                                save(storedUser().toBuilder().setBirthday(data.getLongExtra(BirthdayActivity.EXTRA_BIRTHDAY, 0L)).build());
                            }
                        }
                    });
        }
    }

    private void edit(int title, String value, final boolean isName) {
        final EditText input = new EditText(this);
        input.setText(value);
        new AlertDialog.Builder(this).setTitle(title).setView(input)
                .setNegativeButton(R.string.file_explorer_cancel, null)
                .setPositiveButton(R.string.user_info_saved, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Leading and trailing spaces are dropped before saving. An empty
                        // signature is stored as is, while saveName refuses an empty name.
                        String text = input.getText().toString().trim();
                        if (isName) {
                            saveName(text);
                        } else {
                            save(storedUser().toBuilder().setSignature(text).build());
                        }
                    }
                }).show();
    }

    /** An empty nickname is refused; otherwise it is stored and shown. */
    void saveName(String name) {
        if (StringUtils.isNullOrEmpty(name)) {
            ToastUtils.showToast(this, R.string.user_info_name_empty);
            return;
        }
        // The session copy of the name is written first, so storedUser's fallback, used when
        // UserManager holds no user, also shows the new name.
        LizhiCore.getAccountStorage().getSessionDBHelper().setValue(SessionDBHelper.KEY_NAME, name);
        save(storedUser().toBuilder().setName(name).build());
    }

    private void save(LZModelsPtlbuf.user user) {
        // render reads the user back through storedUser right after, so the rows show whatever
        // UserManager now returns for the session id.
        UserManager.getInstance().addUsers(java.util.Collections.singletonList(user));
        render();
    }
}
