package com.dorvinia.lizhifm.livebusiness.common.views.adapters;

import android.view.View;

/**
 * An adapter wrapping another one with a header, a footer and an empty view (each a view or a
 * layout id).
 */
public interface IWrapperRecyclerAdapter {

    void addHeaderView(View header);

    void addHeaderView(int header);

    void addFooterView(View footer);

    void addFooterView(int footer);

    void addEmptyView(View empty);

    void addEmptyView(int empty);
}
