/*
 * Fragment with two tabs, like moment and team war, sharing one screen. Two header rows act as tab
 * buttons, and the like-moment view and team-war setting view below them are swapped so only one
 * is shown. newInstance packs the live id and team war into the arguments. initView reads them
 * back, passes the id to both child views and picks the opening tab. The like-moment view's
 * callback is forwarded to the host activity's tip click, and the refresh methods let the owner
 * reload either child view.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.commonbusiness.base.views.fragment.BaseWrapperFragment;
import com.dorvinia.lizhifm.common.base.mvp.BaseCallback;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunTeamWar;
import com.dorvinia.lizhifm.livebusiness.funmode.view.activity.MyLiveFunActivity;
import com.dorvinia.lizhifm.livebusiness.funmode.view.items.MyLiveFunLikeMomentView;
import com.dorvinia.lizhifm.livebusiness.funmode.view.widget.MyLiveFunTeamWarSettingView;

public class MyLiveFunLikeMomentFragment extends BaseWrapperFragment {

    @BindView(R.id.sb_listen_effect)
    LinearLayout mLLLikeMoment;

    @BindView(R.id.bt_confirm)
    IconFontTextView mLikeMomentIcon;
    @BindView(com.dorvinia.lizhifm.livebusiness.R.id.view_bottom)
    TextView mLikeMomentTittle;

    @BindView(R.id.dslv_sound_effect)
    LinearLayout mLLTeamWar;
    @BindView(R.id.iftv_drag_handle)
    IconFontTextView mTeamWarIcon;

    @BindView(R.id.parent_view)
    TextView mTeamWarTittle;

    @BindView(R.id.background_image)
    MyLiveFunLikeMomentView mMyLiveFunLikeMomentView;

    @BindView(R.id.jockey_image)
    MyLiveFunTeamWarSettingView mMyLiveFunTeamWarSettingView;

    /**
     * Stays 0 until initView reads the "live_id" argument. 0 is also the fallback when that key is
     * absent.
     */
    private long liveId = 0;

    /**
     * May be null, since newInstance stores whatever it is given. initView then opens the
     * like-moment tab.
     */
    private LiveFunTeamWar teamWar;

    /**
     * The keys "live_id" and "team_war" must match the ones read back in initView.
     */
    public static MyLiveFunLikeMomentFragment newInstance(long liveId, LiveFunTeamWar teamWar) {
        MyLiveFunLikeMomentFragment fragment = new MyLiveFunLikeMomentFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("live_id", liveId);
        bundle.putSerializable("team_war", teamWar);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return com.dorvinia.lizhifm.livebusiness.R.layout.fragment_live_fun_like_moment_list;
    }

    @Override
    protected void initView(View view) {
        // Relies on the arguments set by newInstance. A fragment made with the bare constructor
        // has none, and getArguments returns null here.
        liveId = getArguments().getLong("live_id", 0);
        teamWar = (LiveFunTeamWar) getArguments().getSerializable("team_war");
        mMyLiveFunLikeMomentView.setLiveId(liveId);
        mMyLiveFunLikeMomentView.setCallBack(new BaseCallback() {

            @Override
            public void onResponse(Object object) {
                // The response must be a Boolean or the cast throws. A null response passes
                // through, and onTipResult does not look at the value.
                onTipResult((Boolean) object);
            }

            public void onTipResult(Boolean isSuccess) {
                // Forwards to the activity whatever the result is: true, false or null.
                onActivityTipClick();
            }

        });

        mMyLiveFunTeamWarSettingView.setmTeamWarTime(teamWar);
        mMyLiveFunTeamWarSettingView.setLiveId(liveId);
        // Only state 1 opens the team-war tab. Any other state, or no team war at all, opens the
        // like-moment tab, so for example state 0 shows the like-moment view.
        if (null != teamWar) {
            if (teamWar.state == 1) {
                onTeamWarClick();
            } else {
                onLikeMomentClick();
            }
        } else {
            onLikeMomentClick();
        }
    }

    public void refreshTeamWarSetting(){
        if (null!=mMyLiveFunLikeMomentView){
            mMyLiveFunTeamWarSettingView.refresh();
        }
    }

    @OnClick(R.id.fun_mode_like_moment)
    void onLikeMomentClick() {
        mLLLikeMoment.setSelected(true);
        mLikeMomentIcon.setTextColor(getResources().getColor(com.dorvinia.lizhifm.livebusiness.R.color.color_ffffff));
        mLikeMomentTittle.setTextColor(getResources().getColor(com.dorvinia.lizhifm.livebusiness.R.color.color_ffffff));

        mLLTeamWar.setSelected(false);
        mTeamWarIcon.setTextColor(getResources().getColor(com.dorvinia.lizhifm.livebusiness.R.color.color_80ffffff));
        mTeamWarTittle.setTextColor(getResources().getColor(com.dorvinia.lizhifm.livebusiness.R.color.color_80ffffff));

        mMyLiveFunLikeMomentView.setVisibility(View.VISIBLE);
        mMyLiveFunTeamWarSettingView.setVisibility(View.GONE);

    }

    @OnClick(R.id.fun_mode_team_war)
    void onTeamWarClick() {

        mLLLikeMoment.setSelected(false);
        mLikeMomentIcon.setTextColor(getResources().getColor(com.dorvinia.lizhifm.livebusiness.R.color.color_80ffffff));
        mLikeMomentTittle.setTextColor(getResources().getColor(com.dorvinia.lizhifm.livebusiness.R.color.color_80ffffff));

        mLLTeamWar.setSelected(true);
        mTeamWarIcon.setTextColor(getResources().getColor(com.dorvinia.lizhifm.livebusiness.R.color.color_ffffff));
        mTeamWarTittle.setTextColor(getResources().getColor(com.dorvinia.lizhifm.livebusiness.R.color.color_ffffff));

        mMyLiveFunTeamWarSettingView.setVisibility(View.VISIBLE);
        mMyLiveFunLikeMomentView.setVisibility(View.GONE);
    }

    /**
     * Casts the host to MyLiveFunActivity, so the fragment must be attached to that activity when
     * a tip arrives.
     */
    public void onActivityTipClick(){
        ((MyLiveFunActivity)getActivity()).onTipClick();
    }

    /**
     * The null check covers a call made before the views are bound or after they are cleared.
     */
    public void refreshLikeMoment() {
        if (null != mMyLiveFunLikeMomentView) {
            mMyLiveFunLikeMomentView.refresh();
        }
    }
}
