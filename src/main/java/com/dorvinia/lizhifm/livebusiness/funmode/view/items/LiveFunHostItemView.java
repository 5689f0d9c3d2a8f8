/*
 * Row view for a list of users who can be set as host. It shows rank, round avatar, name, gender
 * glyph, level badges, and an action label that reads cancel or set depending on whether the user
 * is already selected. setData stores the position and item it shows. Avatar and action clicks
 * pass those stored values to an optional OnItemActionListener. All three constructors inflate the
 * same layout through init.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view.items;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.mine.views.ICustomLayout;
import com.dorvinia.lizhifm.common.base.listeners.live.IItemView;
import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;
import com.dorvinia.lizhifm.common.base.utils.imageloader.ImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DisplayUtils;
import com.dorvinia.lizhifm.livebusiness.common.views.LiveUserLevelLayout;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.FlaggedUser;

public class LiveFunHostItemView extends ConstraintLayout implements ICustomLayout, IItemView<FlaggedUser> {

    @BindView(R.id.qun_system_message_list_view)
    TextView mRank;
    @BindView(R.id.name_view)
    ImageView mAvatar;
    @BindView(R.id.login_by_phone)
    TextView mName;
    @BindView(R.id.preview_qun_vest_view)
    TextView mGender;
    @BindView(R.id.save_qun_vest_view)
    LiveUserLevelLayout mLevels;
    @BindView(R.id.qun_list_view)
    TextView mActionView;

    /**
     * Both hold the values from the last setData call, so clicks report the row as last bound.
     */
    private int position;
    private FlaggedUser item;
    /**
     * Optional. While it is null, clicks do nothing.
     */
    private LiveFunHostItemView.OnItemActionListener listener;

    public LiveFunHostItemView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public LiveFunHostItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public LiveFunHostItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defStyle) {
        inflate(context, getLayoutRes(), this);
        // Fixes the row at full width and 60dp high, with the height converted to pixels for this
        // context's density.
        setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(context, 60f)));
        // Binding must follow the inflate, since the child views only exist once the layout is
        // added to this view.
        ButterKnife.bind(this);
    }

    public interface OnItemActionListener {
        void onAvatarClick(int position, FlaggedUser item);

        void onActionClick(int position, FlaggedUser item);
    }

    @Override
    public int getLayoutRes() {
        return com.dorvinia.lizhifm.livebusiness.R.layout.live_item_fun_host;
    }

    @Override
    public void setData(int position, FlaggedUser item) {
        this.position = position;
        this.item = item;
        // Both item and item.user must be non-null. Neither is checked.
        LiveUser user = item.user;
        // Position is zero-based while the shown rank is one-based: position 0 shows 1, and
        // position 9 shows 10.
        mRank.setText(String.valueOf(position+1));
        ImageLoader.getInstance().load(user.portrait)
                .placeholder(com.dorvinia.lizhifm.livebusiness.R.drawable.default_user_cover)
                .centerCrop()
                .circle()
                .asBitmap()
                .into(mAvatar);
        mName.setText(user.name);
        // isMale picks both the glyph and its color, so the two always agree.
        mGender.setText(user.isMale() ? com.dorvinia.lizhifm.livebusiness.R.string.ic_male
                : com.dorvinia.lizhifm.livebusiness.R.string.ic_female);
        mGender.setTextColor(getResources().getColor(user.isMale() ? com.dorvinia.lizhifm.livebusiness.R.color.color_40c4db
                : com.dorvinia.lizhifm.livebusiness.R.color.color_fd6f8a));
        mLevels.setUserLevels(user);
        // selected true shows the cancel label and false the set label. The flag is read only
        // here, so the owner must call setData again after changing it.
        mActionView.setText(this.item.selected ? com.dorvinia.lizhifm.livebusiness.R.string.live_item_fun_host_cancel_host
                : com.dorvinia.lizhifm.livebusiness.R.string.live_item_fun_host_set_host);
    }

    @OnClick(R.id.item_avatar)
    void onItemAvatarClick() {
        if (listener != null) {
            listener.onAvatarClick(position, item);
        }
    }

    @OnClick(R.id.item_action)
    void onActionClick(TextView view) {
        if (listener != null) {
            listener.onActionClick(position, item);
        }
    }

    public void setOnItemActionListener(LiveFunHostItemView.OnItemActionListener listener) {
        this.listener = listener;
    }
}
