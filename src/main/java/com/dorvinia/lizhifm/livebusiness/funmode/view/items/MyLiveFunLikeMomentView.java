/*
 * Shows whether the room's like moment is on and flips it on a tap. The state comes from
 * FunModeManager's polled fun data through refresh, or from a switch request that went through. A
 * tap builds a FunModeBaseScene carrying the opposite value and keeps that value pending. When the
 * response for that same scene arrives, end drops the listener, and on success it applies the
 * pending value, redraws and tells the callback.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.common.base.mvp.BaseCallback;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.reqresp.LikeMomentSwitchReqResp;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.request.LikeMomentSwitchRequest;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.scenes.FunModeBaseScene;
import com.dorvinia.lizhifm.livebusiness.funmode.managers.FunModeManager;
import com.dorvinia.lizhifm.network.NetCoreManager;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;

/**
 * The like moment tab of the anchor's fun mode settings: its state and a switch (op 4661); a
 * switch that went through is told to the callback.
 */
public class MyLiveFunLikeMomentView extends LinearLayout implements ITNetSceneEnd {

    private final TextView stateView;
    private final TextView switchView;
    private long liveId;
    /**
     * 1 is shown as on; every other value is shown as off.
     */
    private int state;
    /**
     * The value asked for by the request in flight. It is copied into state only on success, so a
     * failed request leaves the labels as they were.
     */
    private int pendingState;
    /**
     * The scene sent last. end compares by identity, so responses for other scenes on op 4661 are
     * ignored.
     */
    private NetScene scene;
    private BaseCallback callBack;

    public MyLiveFunLikeMomentView(Context context) {
        this(context, null);
    }

    public MyLiveFunLikeMomentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        stateView = new TextView(context);
        switchView = new TextView(context);
        switchView.setId(R.id.live_fun_like_moment_switch);
        switchView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A toggle: state 1 sends 0, and any other value, 0 included, sends 1.
                send(state == 1 ? 0 : 1);
            }
        });
        addView(stateView);
        addView(switchView);
        // Draws the off labels at first, since state starts at 0.
        show();
    }

    /**
     * Set this before the first tap, or the request carries live id 0.
     */
    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    public void setCallBack(BaseCallback callBack) {
        this.callBack = callBack;
    }

    /** Shows the like moment state last polled for the room. */
    public void refresh() {
        // With no fun data, or no like moment entry in it, the current state is kept and only
        // redrawn.
        if (FunModeManager.getInstance().getFunData() != null && FunModeManager.getInstance().getFunData().likeMoment != null) {
            state = FunModeManager.getInstance().getFunData().likeMoment.state;
        }
        show();
    }

    private FunModeBaseScene likeMomentScene(final int newState) {
        FunModeBaseScene likeMoment = new FunModeBaseScene() {
            @Override
            protected LikeMomentSwitchReqResp createRequest() {
                return new LikeMomentSwitchReqResp();
            }
        };
        // The request returned by buildRequest is cast and filled with the live id and the new
        // state before the scene is handed back, so the live id in use is the one set at tap time.
        LikeMomentSwitchRequest request = (LikeMomentSwitchRequest) likeMoment.getReqResp().buildRequest();
        request.liveId = liveId;
        request.switchState = newState;
        return likeMoment;
    }

    private void send(int newState) {
        pendingState = newState;
        // The listener is added for each send and removed in end once this scene's response comes
        // in.
        NetCoreManager.getCore().addNetSceneEndListener(4661, this);
        scene = likeMomentScene(newState);
        NetCoreManager.getCore().send(scene);
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene netScene) {
        if (netScene != scene) {
            return;
        }
        NetCoreManager.getCore().removeNetSceneEndListener(4661, this);
        // Only errType 0 or 4 together with errCode 0 counts as success. Any other result is
        // dropped without a state change or a callback.
        if ((errType == 0 || errType == 4) && errCode == 0) {
            state = pendingState;
            show();
            if (callBack != null) {
                callBack.onResponse(Boolean.TRUE);
            }
        }
    }

    private void show() {
        stateView.setText(state == 1 ? R.string.live_fun_switch_on : R.string.live_fun_switch_off);
        switchView.setText(state == 1 ? R.string.live_fun_turn_off : R.string.live_fun_turn_on);
    }
}
