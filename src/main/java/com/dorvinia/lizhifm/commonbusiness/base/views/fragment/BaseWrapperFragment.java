/*
 * Subclasses supply the layout id and override the three hooks they need. The hooks all run inside
 * onCreateView before the view is returned, so bound fields are set but the fragment's getView
 * still returns null during them.
 */
package com.dorvinia.lizhifm.commonbusiness.base.views.fragment;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A fragment made in fixed steps: its layout is inflated and bound (ButterKnife), then
 * initView, initListener and loadData run in that order.
 */
public abstract class BaseWrapperFragment extends BaseFragment {

    private Unbinder unbinder;

    @LayoutRes
    protected abstract int getLayoutId();

    protected void initView(View view) {
    }

    protected void initListener() {
    }

    protected void loadData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        initListener();
        loadData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings once the view is gone. The null check and reset make a second call
        // harmless.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
