/*
 * Binds LiveTagActivity's views from a source layout and routes their clicks. The constructor
 * looks up three views, stores two of them in the activity's fields, and attaches debounced
 * listeners that call onLayoutClick or onClose. unbind reverses this by clearing the activity
 * fields and detaching every listener, and it may run only once per binding.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.views.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.livebusiness.R;

public class LiveTagActivity_ViewBinding implements Unbinder {
    private LiveTagActivity target;
    /**
     * These three views are held only so unbind can remove their listeners; close_top_layout is
     * also stored as the activity's mBackgroundView.
     */
    private View viewCloseTopLayout;
    private View viewCloseView;
    private View viewCloseTv;

    @UiThread
    public LiveTagActivity_ViewBinding(final LiveTagActivity target, View source) {
        this.target = target;
        // findRequiredView throws if the id is missing from source; the quoted text names the
        // field and method only for that error message.
        View backgroundView = Utils.findRequiredView(source, R.id.close_top_layout, "field \'mBackgroundView\' and method \'onLayoutClick\'");
        target.mBackgroundView = backgroundView;
        this.viewCloseTopLayout = backgroundView;
        // A debouncing listener drops extra clicks that arrive before its posted re-enable runs,
        // so a fast double tap does not call onLayoutClick twice.
        backgroundView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLayoutClick();
            }
        });
        target.mTagParent = Utils.findRequiredViewAsType(source, R.id.live_tag_parent, "field \'mTagParent\'", LinearLayout.class);
        // closeView and close_tv both call onClose, so either control dismisses the screen the
        // same way.
        View closeView = Utils.findRequiredView(source, R.id.closeView, "method \'onClose\'");
        this.viewCloseView = closeView;
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClose();
            }
        });
        View closeTv = Utils.findRequiredView(source, R.id.close_tv, "method \'onClose\'");
        this.viewCloseTv = closeTv;
        closeTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClose();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveTagActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target first is what makes any later unbind throw.
            this.target = null;
            target.mBackgroundView = null;
            target.mTagParent = null;
            this.viewCloseTopLayout.setOnClickListener(null);
            this.viewCloseTopLayout = null;
            this.viewCloseView.setOnClickListener(null);
            this.viewCloseView = null;
            this.viewCloseTv.setOnClickListener(null);
            this.viewCloseTv = null;
        }
    }
}
