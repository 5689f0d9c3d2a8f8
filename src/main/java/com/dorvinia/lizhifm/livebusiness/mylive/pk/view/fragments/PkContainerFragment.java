package com.dorvinia.lizhifm.livebusiness.mylive.pk.view.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds the anchor's PK invite panel in the studio. Only one is shown at a time; closeInvitePanel
 * hides it once a PK or call starts.
 */
public class PkContainerFragment extends Fragment {

    private static PkContainerFragment shown;

    public static void closeInvitePanel() {
        PkContainerFragment fragment = shown;
        if (fragment != null && fragment.getView() != null) {
            fragment.getView().setVisibility(View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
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
        super.onDestroyView();
    }
}
