/*
 * A padded text view that shows one search suggestion's title.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.items.think;

import android.content.Context;
import android.widget.TextView;

import com.dorvinia.lizhifm.commonbusiness.search.models.bean.think.SearchThinkText;

/**
 * One suggested search text.
 */
public class SearchThinkTextItemView extends TextView {

    /** Told of a suggested text tapped. */
    public interface OnTextItemClickListener {
        void onTextItemClick(SearchThinkText item);
    }

    public SearchThinkTextItemView(Context context) {
        super(context);
        // 16 dp converted to pixels and truncated. At density 2 that gives 32 px on the sides and
        // 16 px above and below.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding / 2, padding, padding / 2);
    }

    /**
     * item must be non-null; its title is shown as is.
     */
    public void setData(SearchThinkText item) {
        setText(item.title);
    }
}
