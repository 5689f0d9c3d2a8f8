/*
 * Renders one user search-result card. The constructor inflates the layout, binds views, sizes the
 * card to the screen width minus 32dp, and makes the view its own click listener. Both bind
 * methods call bindUserPlusWithTag, which stores the user, position and listener and fills the
 * name, fan count, play count and waveband. It then picks a live look or a normal look from
 * liveId, sizes and loads the cover through loadUserCover, and sets the fan-count view's start
 * margin depending on whether a tag label is shown. onClick reports the view tag, which only
 * bindSearchResultUser sets in this class.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.items.multiple;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.models.bean.UserIdentity;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DisplayUtils;
import com.dorvinia.lizhifm.common.base.views.widget.RoundImageView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.commonbusiness.search.models.adapter.MultipleSearchAdapter;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple.SearchResultUser;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;

/**
 * 搜索结果中用户推荐卡片
 */
@NBSInstrumented
public class SearchResultUserItemView extends FrameLayout implements View.OnClickListener {
    @BindView(R.id.jockey_image)
    ConstraintLayout resultUserWrap;
    @BindView(R.id.hangup_button)
    ImageView userIdentity;
    @BindView(R.id.recall_button)
    EmojiTextView userHotName;
    @BindView(R.id.packup_button)
    TextView userPlayCount;
    @BindView(R.id.recall_text)
    TextView userHotWave;
    @BindView(R.id.hangup_button_layout)
    RoundImageView userHotCover;
    @BindView(R.id.info_text)
    ImageView ivCoverBgLiving;
    @BindView(R.id.packup_button_layout)
    TextView userFansCount;
    @BindView(R.id.rl_root)
    TextView txvOtherTag;
    @BindView(R.id.hangup_text)
    TextView tvLivingTagLiving;

    /**
     * Set on each bind and reported by onClick. It is 0 before any bind.
     */
    private int position;
    private UserPlus userPlus;
    private MultipleSearchAdapter.OnSearchItemClickListener itemClickListener;

    public int getPosition() {
        return position;
    }

    public SearchResultUserItemView(Context context) {
        this(context, null);
    }

    public SearchResultUserItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, com.dorvinia.lizhifm.commonbusiness.R.layout.view_m_search_result_user_item, this);
        ButterKnife.bind(this);
        setupLayout();
        setClickable(true);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (itemClickListener != null) {
            // The tag is whatever was last set on this view. bindSearchResultUser sets it to the
            // wrapper object, while bindUserPlus leaves it unchanged.
            itemClickListener.onItemClick(getTag(), position);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void setupLayout() {
        // 获取用户卡片的margin
        int margin = DisplayUtils.dpToPx(16.0F) * 2;
        int cardWidth = DisplayUtils.getScreenWidth(getContext()) - margin;
        ViewGroup.LayoutParams params = resultUserWrap.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = cardWidth;
        resultUserWrap.setLayoutParams(params);
        setBackground(getResources().getDrawable(com.dorvinia.lizhifm.commonbusiness.R.drawable.lizhi_list_item_selector_opti));
    }

    public UserPlus getUserPlus() {
        return userPlus;
    }

    /**
     * 绑定用户数据
     */
    public void bindUserPlus(UserPlus userPlus, int position, long liveId, MultipleSearchAdapter.OnSearchItemClickListener itemClickListener) {
        if (userPlus != null) {
            bindUserPlusWithTag(userPlus, position, "", liveId, itemClickListener);
        }
    }

    /**
     * 绑定用户数据
     */
    public void bindSearchResultUser(SearchResultUser searchResultUser, int position, MultipleSearchAdapter.OnSearchItemClickListener itemClickListener) {
        // Returns early when the wrapper or its user is null, leaving the previous binding as it
        // was.
        if (searchResultUser == null || searchResultUser.user == null) {
            return;
        }
        UserPlus userPlus = searchResultUser.user;
        setTag(searchResultUser);
        // Passing liveId 0 means search-result users always get the non-live look with the
        // identity icon.
        bindUserPlusWithTag(userPlus, position, searchResultUser.tag, 0L, itemClickListener);
    }

    private void bindUserPlusWithTag(UserPlus userPlus, int position, String tag, long liveId, MultipleSearchAdapter.OnSearchItemClickListener itemClickListener) {
        // The fields are stored first, so click handling works even if the text filling below
        // throws.
        this.userPlus = userPlus;
        this.position = position;
        this.itemClickListener = itemClickListener;
        // A null user or userPlusExProperty throws here. The exception is logged, the remaining
        // texts are skipped, and the visibility and cover steps still run.
        try {
            userHotName.setText(StringUtils.nullToEmpty(userPlus.user.name));
            // Counts go through StringUtils.formatCountCn before being inserted into the fans and
            // play-count resource strings.
            userFansCount.setText(getResources().getString(com.dorvinia.lizhifm.commonbusiness.R.string.fans_count, StringUtils.formatCountCn(userPlus.userPlusExProperty.fansCount)));
            userPlayCount.setText(getResources().getString(com.dorvinia.lizhifm.commonbusiness.R.string.play_count, StringUtils.formatCountCn(userPlus.userPlusExProperty.totalPlayCount)));
            userHotWave.setText(getResources().getString(com.dorvinia.lizhifm.commonbusiness.R.string.waveband, userPlus.waveband));

        } catch (Exception e) {
            LogUtils.error(e);
        }
        // The cover edge length in pixels is applied to both width and height in loadUserCover:
        // 56dp in the live look, 60dp otherwise.
        int cover = 0;
        // Only a positive liveId counts as live, so 0 and negative values both take the normal
        // branch.
        if (liveId > 0) {
            userIdentity.setVisibility(GONE);
            ivCoverBgLiving.setVisibility(VISIBLE);
            tvLivingTagLiving.setVisibility(VISIBLE);
            cover = DisplayUtils.dpToPx(56.0F);
        } else {
            // In the normal look, updateIdentity decides whether the identity icon shows. In the
            // live look it is always hidden, and the live background and live label are shown
            // instead.
            updateIdentity(userPlus);
            ivCoverBgLiving.setVisibility(GONE);
            tvLivingTagLiving.setVisibility(GONE);
            cover = DisplayUtils.dpToPx(60.0F);
        }

        // This runs after the try block, so the cover is resized and requested even when the text
        // binding failed.
        loadUserCover(userPlus, cover);

        int tagMarginStart = 0;
        // With a tag, the label is shown and the fan count starts 8dp after it. Without one, the
        // label is GONE and the fan count gets 16dp instead.
        if (!TextUtils.isEmpty(tag)) {
            txvOtherTag.setText(tag);
            txvOtherTag.setVisibility(View.VISIBLE);
            tagMarginStart = DisplayUtils.dpToPx(8.0F);
        } else {
            txvOtherTag.setVisibility(View.GONE);
            tagMarginStart = DisplayUtils.dpToPx(16.0F);
        }
        // The cast requires userFansCount's parent to be a ConstraintLayout. Any other parent
        // would throw ClassCastException here, outside the try block.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) userFansCount.getLayoutParams();
        // Only the left margin changes. The top, right and bottom margins are copied from the
        // current params so they keep their values.
        layoutParams.setMargins(tagMarginStart,
               layoutParams.topMargin,
               layoutParams.rightMargin,
               layoutParams.bottomMargin
        );
        userFansCount.setLayoutParams(layoutParams);
    }

    private void loadUserCover(UserPlus userPlus, int size) {
        RelativeLayout.LayoutParams lp;
        // The cast requires the cover's parent to be a RelativeLayout. Width and height get the
        // same size, so the cover stays square.
        lp = (RelativeLayout.LayoutParams) userHotCover.getLayoutParams();
        lp.width = size;
        lp.height = size;
        userHotCover.setLayoutParams(lp);
        // The same default user cover drawable serves as both the fallback image and the error
        // image, on top of cross-fade, blur and no circle crop.
        ImageLoaderOptions options = new ImageLoaderOptions.Builder()
                .enableCrossFade()
                .setFallbackResId(com.dorvinia.lizhifm.commonbusiness.R.drawable.default_user_cover)
                .setErrorResId(com.dorvinia.lizhifm.commonbusiness.R.drawable.default_user_cover)
                .enableBlur()
                .enableNoCircleCrop()
                .build();

        // A null thumbnail file is turned into an empty string before loading. The chain
        // user.portrait.thumb is read directly.
        LZImageLoader.getInstance().displayImage(StringUtils.nullToEmpty(userPlus.user.portrait.thumb.file), userHotCover, options);
    }

    /**
     * Shows the icon of the first identity only. A null userPlus, a null detail property, a null
     * identity list or an empty list all hide the icon.
     */
    private void updateIdentity(UserPlus userPlus) {
        if (userPlus != null && userPlus.userPlusDetailProperty != null && userPlus.userPlusDetailProperty.identities != null) {
            if (userPlus.userPlusDetailProperty.identities.size() > 0) {
                UserIdentity userIdentity1 = userPlus.userPlusDetailProperty.identities.get(0);
                LZImageLoader.getInstance().displayImage(userIdentity1.icon, userIdentity);
                userIdentity.setVisibility(VISIBLE);
            } else {
                // 没有身份
                userIdentity.setVisibility(GONE);
            }
        } else {
            // 极端情况数据为null
            userIdentity.setVisibility(GONE);
        }
    }
}
