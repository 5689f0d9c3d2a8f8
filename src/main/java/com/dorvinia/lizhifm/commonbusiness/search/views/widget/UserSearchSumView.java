/*
 * A one-line view that inflates its layout, binds the sum TextView with ButterKnife, and shows the
 * count from a UserSearchSumItem formatted into a string resource.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.UserSearchSumItem;

public class UserSearchSumView extends RelativeLayout {

    @BindView(R.id.txt_click_copy)
    public TextView sum;
    private UserSearchSumItem sumItem;

    public UserSearchSumView(Context context) {
        this(context, null);
    }

    public UserSearchSumView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserSearchSumView(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs, defStyleAttr);
    }


    private void initView(AttributeSet attrs, int defStyleAttr) {
        inflate(getContext(),com.dorvinia.lizhifm.commonbusiness.R.layout.view_user_fans_search_sum_item,this);
        //没有布局参数时默认宽度撑满、高度自适应
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // If the view already has layout params they are kept; otherwise match-parent width and
        // wrap-content height are set. setLayoutParams runs in both cases.
        if(layoutParams==null){
            layoutParams = new ViewGroup.LayoutParams(-1,-2);
        }
        setLayoutParams(layoutParams);
        ButterKnife.bind(this);
    }


    /**
     * The count is joined with an empty string so it reaches the format call as a String argument.
     * The items argument must not be null; the int argument is not read.
     */
    public void setData(int i,UserSearchSumItem items) {
        this.sumItem = items;
        sum.setText(getContext().getString(com.dorvinia.lizhifm.commonbusiness.R.string.my_fanse_follow_search_sum,sumItem.getSum()+""));
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }
}
