/*
 * Dialog shown when the contacts permission is missing. On create it inflates its layout, binds
 * its two buttons and picks the confirm button's text from the device manufacturer. The cancel
 * button always dismisses. The confirm button dismisses only on the two matched manufacturers.
 */
package com.dorvinia.lizhifm.activebusiness.common.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.stateview.ShapeTextView;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * 此对话框和业务无关，只是在通讯录无权限时，弹出的去设置权限的对话框
 */
public class ContactPermissionDialog extends Dialog {

    /**
     * Bound by ButterKnife.bind in onCreate, so these fields are null until that call.
     */
    @BindView(R.id.tv_cancle) TextView tvCancle;
    @BindView(R.id.bt_go_to_set) ShapeTextView tvGoToSet;

    @Override protected void onCreate(Bundle savedInstanceState) {
        LogUtils.debug("ContactPermissionDialog onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_contact_permission);
        // bind must follow setContentView so the ids resolve against the inflated layout before
        // updateButtonText uses tvGoToSet.
        ButterKnife.bind(this);
        updateButtonText();
    }

    @Override public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.debug("ContactPermissionDialog onDetachedFromWindow");
    }

    /**
     * OPPO 和 VIVO 机型使用不同的按钮文案
     */
    private void updateButtonText() {
        // Build.MANUFACTURER is compared ignoring case against two fixed names, and the same test
        // is repeated in the click handler.
        boolean allowChangeJson = Build.MANUFACTURER.equalsIgnoreCase("OPPO")
                || Build.MANUFACTURER.equalsIgnoreCase("VIVO");
        if (allowChangeJson) {
            tvGoToSet.setText(getContext().getResources().getString(R.string.contact_friend_ok));
        } else {
            tvGoToSet.setText(getContext().getResources().getString(R.string.contact_friend_cancle));
        }
    }

    @OnClick(R.id.bt_go_to_set) void onGoToSetPermissionClick() {
        boolean allowChangeJson = Build.MANUFACTURER.equalsIgnoreCase("OPPO")
                || Build.MANUFACTURER.equalsIgnoreCase("VIVO");
        // On other manufacturers this tap leaves the dialog open.
        if (allowChangeJson) {
            dismiss();
        }
    }

    @OnClick(R.id.tv_cancle) void onCancleClick() {
        dismiss();
    }

    public ContactPermissionDialog(Context context) {
        super(context);
    }
}
