/*
 * Shows whether the room's team war is on and flips it on a tap. It follows the same
 * pending-then-apply flow as the like moment tab: a tap sends a FunModeSeatStateScene with the
 * opposite value, and only a successful response for that scene changes the shown state. State can
 * also be set directly from a LiveFunTeamWar, or read from FunModeManager's polled data through
 * refresh.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunTeamWar;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.scenes.FunModeSeatStateScene;
import com.dorvinia.lizhifm.livebusiness.funmode.managers.FunModeManager;
import com.dorvinia.lizhifm.network.NetCoreManager;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;

/**
 * The team war tab of the anchor's fun mode settings: its state and a switch (op 4652).
 */
public class MyLiveFunTeamWarSettingView extends LinearLayout implements ITNetSceneEnd {

    private final TextView stateView;
    private final TextView switchView;
    private long liveId;
    /**
     * 1 is shown as on; every other value is shown as off.
     */
    private int state;
    /**
     * Held until this scene's response succeeds, so a failure leaves state untouched.
     */
    private int pendingState;
    /**
     * The scene sent last. end compares by identity, so other scenes on op 4652 are ignored.
     */
    private NetScene scene;

    public MyLiveFunTeamWarSettingView(Context context) {
        this(context, null);
    }

    public MyLiveFunTeamWarSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        stateView = new TextView(context);
        switchView = new TextView(context);
        switchView.setId(R.id.live_fun_team_war_switch);
        switchView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // State 1 sends 0; any other value sends 1.
                send(state == 1 ? 0 : 1);
            }
        });
        addView(stateView);
        addView(switchView);
        show();
    }

    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    public void setmTeamWarTime(LiveFunTeamWar teamWar) {
        // A null team war resets the view to off (0) rather than keeping the old state.
        state = teamWar != null ? teamWar.state : 0;
        show();
    }

    /** Shows the team war state last polled for the room. */
    public void refresh() {
        // Unlike setmTeamWarTime, missing data here keeps the current state.
        if (FunModeManager.getInstance().getFunData() != null && FunModeManager.getInstance().getFunData().teamWar != null) {
            state = FunModeManager.getInstance().getFunData().teamWar.state;
        }
        show();
    }

    private void send(int newState) {
        pendingState = newState;
        NetCoreManager.getCore().addNetSceneEndListener(4652, this);
        // Arguments are the live id set earlier (0 if never set), the fixed value 1, and the
        // requested state.
        scene = new FunModeSeatStateScene(liveId, 1, newState);
        NetCoreManager.getCore().send(scene);
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene netScene) {
        if (netScene != scene) {
            return;
        }
        NetCoreManager.getCore().removeNetSceneEndListener(4652, this);
        // Success means errType 0 or 4 with errCode 0. Otherwise the labels stay as they were, and
        // nobody is told.
        if ((errType == 0 || errType == 4) && errCode == 0) {
            state = pendingState;
            show();
        }
    }

    private void show() {
        stateView.setText(state == 1 ? R.string.live_fun_switch_on : R.string.live_fun_switch_off);
        switchView.setText(state == 1 ? R.string.live_fun_turn_off : R.string.live_fun_turn_on);
    }
}
