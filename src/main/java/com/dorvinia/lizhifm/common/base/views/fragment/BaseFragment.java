package com.dorvinia.lizhifm.common.base.views.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;

/**
 * Base of the app's fragments. Dialogs and the keyboard go through the hosting BaseActivity, so
 * they close with it; hosted by another activity, these calls do nothing.
 */
public class BaseFragment extends Fragment {

    /**
     * The title a tab shows for this fragment; none by default.
     */
    public String getTitle() {
        return null;
    }

    public void showProgressDialog(String message, boolean cancelable, Runnable cancelCallback) {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.showProgressDialog(message, cancelable, cancelCallback);
        }
    }

    public void hideProgressDialog() {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.dismissProgressDialog();
        }
    }

    /**
     * A one-button notice; the callback, if any, runs when it is confirmed.
     */
    public void showTipsDialog(String title, String content, Runnable callback) {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.showDialog(title, content, callback);
        }
    }

    public void hideSoftKeyboard() {
        Activity activity = getActivity();
        View focus = activity == null ? null : activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    private BaseActivity getBaseActivity() {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity && !activity.isFinishing()) {
            return (BaseActivity) activity;
        }
        return null;
    }
}
