/*
 * Cell showing one user from a team war result: a round avatar, a name, and for the MVP a 2dp
 * gradient border plus an MVP badge. init builds a vertical, centered, full-size layout with the
 * border off. setData then turns the border and badge on or off for each user.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.mine.views.ICustomLayout;
import com.dorvinia.lizhifm.common.base.listeners.live.IItemView;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DisplayUtils;
import com.dorvinia.lizhifm.common.base.utils.imageloader.ImageLoader;
import com.dorvinia.lizhifm.common.base.views.GradientBorderLayout;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.TeamWarResultUser;

public class LiveFunTeamWarEndItemView extends LinearLayout implements ICustomLayout,IItemView<TeamWarResultUser> {

    @BindView(R.id.tabs)
    GradientBorderLayout mGradientBorderLayout;
    @BindView(R.id.name_view)
    ImageView mAvatar;
    @BindView(R.id.framelayout)
    ImageView mIVMVP;
    @BindView(R.id.login_by_phone)
    TextView mName;

    public LiveFunTeamWarEndItemView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public LiveFunTeamWarEndItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public LiveFunTeamWarEndItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }


    @Override
    public void init(Context context, AttributeSet attrs, int defStyle) {
        // ButterKnife.bind must follow the inflate, and the border call below needs the bound
        // field, so these steps cannot be reordered.
        inflate(context, getLayoutRes(), this);
        ButterKnife.bind(this);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Starts with no border, so a cell that is never given data shows none.
        mGradientBorderLayout.setBorderWidth(0);
    }

    @Override
    public int getLayoutRes() {
        return com.dorvinia.lizhifm.livebusiness.R.layout.live_item_team_war_end;
    }

    @Override
    public void setData(int position,TeamWarResultUser user) {
        // A null user leaves whatever the cell already showed.
        if (null != user) {
            ImageLoader.getInstance().load(user.portrait)
                    .centerCrop()
                    .asBitmap()
                    .circle()
                    .placeholder(com.dorvinia.lizhifm.livebusiness.R.drawable.default_user_cover)
                    .into(mAvatar);
            mName.setText(user.name);
            if (user.teamWarMvp) {
                // dpToPx converts 2dp into pixels for the screen density.
                mGradientBorderLayout.setBorderWidth(DisplayUtils.dpToPx(2.0F));
                mIVMVP.setVisibility(View.VISIBLE);
            } else {
                // Reset explicitly so a cell that earlier showed an MVP does not keep the border
                // and badge when given a non-MVP user.
                mGradientBorderLayout.setBorderWidth(0);
                mIVMVP.setVisibility(View.GONE);
            }
        }
    }
}
