/*
 * The system messages page: onCreateView inflates its layout and sets up nothing else.
 */
package com.dorvinia.lizhifm.socialbusiness.message.views.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.socialbusiness.R;

/**
 * The system messages page of the message center.
 */
public class SysMessageFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_sys_message, container, false);
    }
}
