/*
 * Binds NetConnToServerFailActivity's header and start-check text view from its layout, and
 * forwards clicks on that text view to the activity's onClick through a debouncing listener.
 * unbind clears both activity fields and removes the listener so the view no longer calls into the
 * activity, and a second unbind throws IllegalStateException.
 */
package com.dorvinia.lizhifm.network.checker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.Header;

public class NetConnToServerFailActivity_ViewBinding implements Unbinder {

    private NetConnToServerFailActivity target;

    /**
     * Kept only so unbind can remove the click listener set on it.
     */
    private View startCheckView;

    @UiThread
    public NetConnToServerFailActivity_ViewBinding(final NetConnToServerFailActivity target, View source) {
        this.target = target;

        View view;
        target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", Header.class);
        view = Utils.findRequiredView(source, R.id.tv_start_check, "field 'tvStartCheck' and method 'onClick'");
        target.tvStartCheck = Utils.castView(view, R.id.tv_start_check, "field 'tvStartCheck'", TextView.class);
        startCheckView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NetConnToServerFailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHeader = null;
        target.tvStartCheck = null;

        startCheckView.setOnClickListener(null);
        startCheckView = null;
    }
}
