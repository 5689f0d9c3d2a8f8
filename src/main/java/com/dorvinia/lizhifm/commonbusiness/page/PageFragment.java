/*
 * A fragment whose arguments carry a page id and a title; it inflates the page layout, shows the
 * title and reports the page id, with fallbacks when arguments are missing.
 */
package com.dorvinia.lizhifm.commonbusiness.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.commonbusiness.R;

/**
 * One page the server describes by page id. DEFAULT_PAGE is the home page.
 */
public class PageFragment extends BaseFragment {

    public static final int DEFAULT_PAGE = 0;

    static final String KEY_PAGE_ID = "page_id";
    static final String KEY_TITLE = "title";

    public static PageFragment newInstance(int pageId, String title) {
        PageFragment fragment = new PageFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_PAGE_ID, pageId);
        args.putString(KEY_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    public int getPageId() {
        // No arguments, or no page_id key in them, both give DEFAULT_PAGE (0).
        return getArguments() == null ? DEFAULT_PAGE : getArguments().getInt(KEY_PAGE_ID, DEFAULT_PAGE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_page, container, false);
        TextView title = (TextView) view.findViewById(R.id.page_title);
        // A null title, from missing arguments or from PageActivity hiding it, is shown as an
        // empty string.
        String text = getArguments() == null ? null : getArguments().getString(KEY_TITLE);
        title.setText(text == null ? "" : text);
        return view;
    }
}
