package com.dorvinia.lizhifm.livebusiness.mylive.pk.view.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.PkStateManager;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.events.PkInfoUpdateEvent;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.bean.PkInfo;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.network.scenes.PkOperationScene;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.view.LivePkActivity;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.view.PkPanelControlView;
import com.dorvinia.lizhifm.network.NetCoreManager;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds the anchor's PK invite panel (PkPanelControlView) in the studio. The PK the page was
 * opened with is invited through PkStateManager; the panel shows its state as the invite's reply
 * (op 381) and PkStateManager's updates give it: cancel while it waits, close or invite again
 * once it was cancelled or refused, hidden while none or once it runs. Only one is shown at a
 * time; closeInvitePanel hides it once a PK or call starts.
 */
public class PkContainerFragment extends Fragment implements PkPanelControlView.OnPkPanelControlListener, ITNetSceneEnd {

    private static PkContainerFragment shown;

    private PkPanelControlView panel;
    private PkInfo pkInfo;

    public static void closeInvitePanel() {
        PkContainerFragment fragment = shown;
        if (fragment != null && fragment.getView() != null) {
            fragment.getView().setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        NetCoreManager.getCore().addNetSceneEndListener(381, this);
        String pk = getActivity().getIntent().getStringExtra(LivePkActivity.KEY_PK);
        if (savedInstanceState == null && pk != null) {
            invite(new Gson().fromJson(pk, PkInfo.class));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        panel = new PkPanelControlView(inflater.getContext());
        panel.setControlListener(this);
        panel.setState(pkInfo != null ? pkInfo.pkState : 3);
        return panel;
    }

    private void invite(PkInfo pk) {
        pkInfo = pk;
        PkStateManager.getInstance().invitePk(pk);
    }

    private void show(PkInfo pk) {
        pkInfo = pk;
        if (panel != null) {
            panel.setState(pk.pkState);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkInfoUpdate(PkInfoUpdateEvent event) {
        if (pkInfo != null && event.pkInfo.pkId == pkInfo.pkId) {
            show(event.pkInfo);
        }
    }

    /**
     * The reply to an operation on this page's PK, or to its invite while it has no id yet; a
     * refusal (a PK the server does not know or an invite it cannot make) carries no PK.
     */
    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        LZLivePtlbuf.ResponsePKOperation response = scene instanceof PkOperationScene ? ((PkOperationScene) scene).getResponse() : null;
        if (pkInfo == null || response == null) {
            return;
        }
        if (response.hasPkInfo() && (pkInfo.pkId == 0 || response.getPkInfo().getPkId() == pkInfo.pkId)) {
            show(PkInfo.fromProto(response.getPkInfo()));
        } else if (response.getRcode() != 0) {
            pkInfo.pkState = 1;
            show(pkInfo);
        }
    }

    @Override
    public void onClosePkClick() {
        PkStateManager.getInstance().ignorePk(pkInfo.pkId);
        getActivity().finish();
    }

    @Override
    public void onOnceMoreClick() {
        PkInfo again = new PkInfo();
        again.receivers = pkInfo.receivers;
        again.duration = pkInfo.duration;
        invite(again);
    }

    @Override
    public void onCancelRequestClick() {
        PkStateManager.getInstance().cancelPk(pkInfo);
    }

    @Override
    public void onResume() {
        super.onResume();
        shown = this;
    }

    @Override
    public void onDestroyView() {
        if (shown == this) {
            shown = null;
        }
        panel = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        NetCoreManager.getCore().removeNetSceneEndListener(381, this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
