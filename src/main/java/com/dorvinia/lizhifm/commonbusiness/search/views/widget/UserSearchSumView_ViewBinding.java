/*
 * Binding for UserSearchSumView: the constructor looks up a required TextView by id in the source
 * view and stores it in the target's sum field, and unbind clears that field and the target.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.commonbusiness.R;

public class UserSearchSumView_ViewBinding implements Unbinder {
    private UserSearchSumView target;

    @UiThread
    public UserSearchSumView_ViewBinding(UserSearchSumView target, View source) {
        this.target = target;

        // The lookup fails if the view is missing or is not a TextView, and the field description
        // is used in the error message.
        target.sum = Utils.findRequiredViewAsType(source, R.id.user_fans_search_sum_tv, "field 'sum'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        UserSearchSumView target = this.target;
        // Because the target is cleared on the first call, a second unbind throws instead of
        // running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sum = null;
    }
}
