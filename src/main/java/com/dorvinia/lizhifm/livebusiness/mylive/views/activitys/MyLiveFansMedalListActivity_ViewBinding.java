/*
 * Binds MyLiveFansMedalListActivity's views from a layout. It fills four view fields of the
 * activity and attaches debounced click listeners: the head area and the close text both call
 * onfinish, and the edit control calls editClick. unbind clears those fields and detaches all
 * three listeners, and a second unbind throws.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.views.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.livebusiness.R;

public class MyLiveFansMedalListActivity_ViewBinding implements Unbinder  {
    private MyLiveFansMedalListActivity target;
    /**
     * The three views that receive listeners are kept only so unbind can remove those listeners.
     */
    private View viewMedalHead;
    private View viewMedalEdit;
    private View viewMedalClose;

    @UiThread
    public MyLiveFansMedalListActivity_ViewBinding(final MyLiveFansMedalListActivity target, View source) {
        this.target = target;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.live_my_fans_medal_recyclerView, "field \'mRecyclerView\'", RecyclerView.class);
        // The head view is looked up once and used twice: castView checks that it is a
        // ConstraintLayout for mConstraintLayout, and the same view then gets the onfinish
        // listener.
        View clickView = Utils.findRequiredView(source, R.id.my_live_fans_medal_head, "field \'mConstraintLayout\' and method \'onfinish\'");
        target.mConstraintLayout = Utils.castView(clickView, R.id.my_live_fans_medal_head, "field \'mConstraintLayout\'", ConstraintLayout.class);
        this.viewMedalHead = clickView;
        // The debouncing listener ignores clicks that arrive before its posted re-enable runs,
        // which stops a quick double tap from calling onfinish twice.
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onfinish();
            }
        });
        target.mTittleView = Utils.findRequiredViewAsType(source, R.id.live_my_fans_medal_tittle, "field \'mTittleView\'", TextView.class);
        target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.empty_my_fans_view, "field \'mRelativeLayout\'", RelativeLayout.class);
        View editView = Utils.findRequiredView(source, R.id.live_my_fans_medal_edite, "method \'editClick\'");
        this.viewMedalEdit = editView;
        editView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.editClick();
            }
        });
        // The local clickView is reused for the close text; the head view is already held in
        // viewMedalHead, so overwriting the local loses nothing.
        clickView = Utils.findRequiredView(source, R.id.live_my_fans_medal_close_tv, "method \'onfinish\'");
        this.viewMedalClose = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onfinish();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyLiveFansMedalListActivity target = this.target;
        // A null target means bindings were already cleared, so a repeated unbind throws
        // IllegalStateException.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mRecyclerView = null;
            target.mConstraintLayout = null;
            target.mTittleView = null;
            target.mRelativeLayout = null;
            this.viewMedalHead.setOnClickListener(null);
            this.viewMedalHead = null;
            this.viewMedalEdit.setOnClickListener(null);
            this.viewMedalEdit = null;
            this.viewMedalClose.setOnClickListener(null);
            this.viewMedalClose = null;
        }
    }
}
