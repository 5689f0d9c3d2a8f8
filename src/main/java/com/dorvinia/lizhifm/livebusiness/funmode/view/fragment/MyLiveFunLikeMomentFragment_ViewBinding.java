/*
 * Binds the fragment's header rows, icons, titles and two child views by id, and wires both header
 * rows to its tab-switch methods. The constructor must run after the layout is inflated. Each
 * lookup throws if the id is missing or the view has the wrong type. unbind reverses every
 * assignment and may be called at most once per binding.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.funmode.view.items.MyLiveFunLikeMomentView;
import com.dorvinia.lizhifm.livebusiness.funmode.view.widget.MyLiveFunTeamWarSettingView;

public class MyLiveFunLikeMomentFragment_ViewBinding implements Unbinder {
    private MyLiveFunLikeMomentFragment target;

    /**
     * Kept only so unbind can detach the click listeners set on these two rows.
     */
    private View viewLikeMoment;
    private View viewTeamWar;

    @UiThread
    public MyLiveFunLikeMomentFragment_ViewBinding(final MyLiveFunLikeMomentFragment target, View source) {
        this.target = target;

        View view;
        // The lookup and the cast are split so the same view can both fill mLLLikeMoment and
        // receive the click listener.
        view = Utils.findRequiredView(source, R.id.fun_mode_like_moment, "field 'mLLLikeMoment' and method 'onLikeMomentClick'");
        target.mLLLikeMoment = Utils.castView(view, R.id.fun_mode_like_moment, "field 'mLLLikeMoment'", LinearLayout.class);
        viewLikeMoment = view;
        // The debouncing listener drops rapid repeat clicks, so a double tap switches tabs once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLikeMomentClick();
            }
        });
        target.mLikeMomentIcon = Utils.findRequiredViewAsType(source, R.id.fun_mode_like_moment_icon, "field 'mLikeMomentIcon'", IconFontTextView.class);
        target.mLikeMomentTittle = Utils.findRequiredViewAsType(source, R.id.fun_mode_like_moment_tittle, "field 'mLikeMomentTittle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fun_mode_team_war, "field 'mLLTeamWar' and method 'onTeamWarClick'");
        target.mLLTeamWar = Utils.castView(view, R.id.fun_mode_team_war, "field 'mLLTeamWar'", LinearLayout.class);
        viewTeamWar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTeamWarClick();
            }
        });
        target.mTeamWarIcon = Utils.findRequiredViewAsType(source, R.id.fun_mode_team_war_icon, "field 'mTeamWarIcon'", IconFontTextView.class);
        target.mTeamWarTittle = Utils.findRequiredViewAsType(source, R.id.fun_mode_team_war_tittle, "field 'mTeamWarTittle'", TextView.class);
        target.mMyLiveFunLikeMomentView = Utils.findRequiredViewAsType(source, R.id.live_fun_like_moment_view, "field 'mMyLiveFunLikeMomentView'", MyLiveFunLikeMomentView.class);
        target.mMyLiveFunTeamWarSettingView = Utils.findRequiredViewAsType(source, R.id.live_fun_team_war_setting_view, "field 'mMyLiveFunTeamWarSettingView'", MyLiveFunTeamWarSettingView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyLiveFunLikeMomentFragment target = this.target;
        // A second unbind finds target already null and throws rather than repeating the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so the binding holds no reference to the fragment once this returns.
        this.target = null;

        target.mLLLikeMoment = null;
        target.mLikeMomentIcon = null;
        target.mLikeMomentTittle = null;
        target.mLLTeamWar = null;
        target.mTeamWarIcon = null;
        target.mTeamWarTittle = null;
        target.mMyLiveFunLikeMomentView = null;
        target.mMyLiveFunTeamWarSettingView = null;

        // Removing the listeners drops the anonymous classes that capture the final target, so the
        // fragment is no longer reachable through these views.
        viewLikeMoment.setOnClickListener(null);
        viewLikeMoment = null;
        viewTeamWar.setOnClickListener(null);
        viewTeamWar = null;
    }
}
