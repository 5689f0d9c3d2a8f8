package com.dorvinia.lizhifm.commonbusiness.search.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.commonbusiness.R;

/**
 * The search bar: the keyword field and the search button, which tells the listener the
 * keyword typed (trimmed).
 */
public class SearchBarView extends LinearLayout implements View.OnClickListener {

    /** Told of a search asked for. */
    public interface OnSearchListener {
        void onSearch(String keyword);
    }

    private final EditText keywordView;
    private OnSearchListener listener;

    public SearchBarView(Context context) {
        this(context, null);
    }

    public SearchBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_search_bar, this);
        keywordView = (EditText) findViewById(R.id.search_bar_keyword);
        TextView searchView = (TextView) findViewById(R.id.search_bar_search);
        searchView.setOnClickListener(this);
    }

    public void setOnSearchListener(OnSearchListener listener) {
        this.listener = listener;
    }

    public String getKeyword() {
        return keywordView.getText().toString().trim();
    }

    /** Puts a keyword in the field, as a tapped suggestion does. */
    public void setKeyword(String keyword) {
        keywordView.setText(keyword);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onSearch(getKeyword());
        }
    }
}
