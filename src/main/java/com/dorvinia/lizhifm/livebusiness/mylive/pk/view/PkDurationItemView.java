/*
 * Row view for one PkDurationItem. Each constructor inflates the layout into the view itself,
 * binds the text view and sets full-width, wrap-content layout params. setData then shows the
 * duration text and the selection state.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.view;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.mine.views.ICustomLayout;
import com.dorvinia.lizhifm.common.base.listeners.live.IItemView;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.bean.PkDurationItem;

public class PkDurationItemView extends FrameLayout implements ICustomLayout, IItemView<PkDurationItem> {

    @BindView(R.id.radio_rank_layout)
    TextView mPkDuration;

    public PkDurationItemView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public PkDurationItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public PkDurationItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }


    @Override
    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Inflating must come before ButterKnife.bind, because binding looks up ids in the
        // inflated children.
        inflate(context, getLayoutRes(), this);
        ButterKnife.bind(this);

        LayoutParams params = generateDefaultLayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.WRAP_CONTENT;
        setLayoutParams(params);
    }

    @Override
    public int getLayoutRes() {
        return com.dorvinia.lizhifm.livebusiness.R.layout.live_item_pk_duration;
    }

    @Override
    public void setData(int position, PkDurationItem item) {
        // setSelected on a FrameLayout also passes the state to its children, so selectors in the
        // row follow item.selected.
        setSelected(item.selected);
        Resources resources = getResources();
        // The duration is the format argument of the pk_duration string, so a duration of 5 is
        // passed to it as 5.
        mPkDuration.setText(resources.getString(com.dorvinia.lizhifm.livebusiness.R.string.pk_duration, item.duration));
    }
}
