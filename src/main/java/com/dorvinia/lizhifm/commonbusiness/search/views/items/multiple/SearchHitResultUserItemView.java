/*
 * Renders one user search hit as a card with a blurred cover, an identity badge, name, fan and
 * play counts, waveband, an optional play button and an optional custom line. Construction
 * inflates the layout, binds the views and makes the inner layout clickable. bindUser stores the
 * hit in the view tag along with the position and listener, then fills the views; onClick and
 * ClickToPlay read the tag back and forward it to the listener. setIdentityIcon decides whether
 * the badge is shown, using only the first identity.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.models.bean.UserIdentity;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DisplayUtils;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.RoundImageView;
import com.dorvinia.lizhifm.common.base.views.widget.ShadowLayout;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.commonbusiness.search.models.adapter.MultipleSearchAdapter;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple.SearchHitResultUser;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class SearchHitResultUserItemView extends FrameLayout implements View.OnClickListener {

    @BindView(R.id.search_hit_result_user_cover)
    RoundImageView searchHitResultUserCover;
    @BindView(R.id.search_hit_user_item_text_name_no)
    EmojiTextView searchHitUserItemTextNameNo;
    @BindView(R.id.search_hit_result_user_identity)
    ImageView searchHitResultUserIdentity;
    @BindView(R.id.search_hit_result_user_play_count_no)
    TextView searchHitResultUserPlayCountNo;
    @BindView(R.id.search_hit_user_item_text_fans_count_no)
    TextView searchHitUserItemTextFansCountNo;
    @BindView(R.id.search_hit_user_item_text_wave_no)
    TextView searchHitUserItemTextWaveNo;
    @BindView(R.id.search_hit_user_live_play)
    IconFontTextView searchHitUserLivePlay;
    @BindView(R.id.search_result_hit_user_jockey_playlist)
    TextView searchResultHitUserJockeyPlaylist;
    @BindView(R.id.hit_line)
    View hitLine;
    @BindView(R.id.hit_user_wrap)
    ShadowLayout hitUserWrap;
    @BindView(R.id.search_hit_user_item)
    ConstraintLayout searchHitUserItem;
    /**
     * The bound hit lives in the view tag; these two fields are written by bindUser and read by
     * the click handlers.
     */
    private MultipleSearchAdapter.OnSearchItemClickListener itemClickListener;

    private int position;

    public int getPosition() {
        return position;
    }

    public SearchHitResultUserItemView(Context context) {
        this(context, null);
    }

    public SearchHitResultUserItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * inflate, bind and setupViews must run in this order: binding needs the inflated views and
     * setupViews needs the bound fields.
     */
    public SearchHitResultUserItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, com.dorvinia.lizhifm.commonbusiness.R.layout.view_multiple_search_hit_result_user_item, this);
        ButterKnife.bind(this);
        setupViews();
    }


    @Override
    public void onClick(View v) {
        // Passes the tag set by bindUser, which is null before any bind.
        if (itemClickListener != null)
            itemClickListener.onItemClick(getTag(), position);
    }

    private void setupViews() {
        // Same sizing as the other hit cards: the screen width minus 8 dp on each side, with the
        // height left to wrap the content.
        int margin = DisplayUtils.dpToPx(8f) * 2;
        int width = DisplayUtils.getScreenWidth(getContext()) - margin;


        ViewGroup.LayoutParams params = hitUserWrap.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = width;
        hitUserWrap.setLayoutParams(params);

        // The inner layout receives the item click. The play button has its own handler,
        // ClickToPlay.
        searchHitUserItem.setClickable(true);
        searchHitUserItem.setOnClickListener(this);
        searchHitUserItem.setBackground(getResources().getDrawable(com.dorvinia.lizhifm.commonbusiness.R.drawable.lizhi_list_item_selector_opti_for_card_view_item));
    }


    /**
     * 播放按钮
     *
     * @param view
     */
    @OnClick(R.id.search_hit_user_live_play)
    public void ClickToPlay(View view) {
        // The cast assumes the tag came from bindUser. Before any bind the tag is null and the
        // check below skips the callback.
        SearchHitResultUser searchHitResultUser = (SearchHitResultUser) getTag();
        if (searchHitResultUser != null && itemClickListener != null ) {
            itemClickListener.onHitItemPlayerButtonClick(searchHitResultUser, position);
        }
    }

    /**
     * 绑定翻人数据
     *
     * @param searchHitResultUser
     * @param position
     * @param onSearchItemClickListener
     */
    public void bindUser(SearchHitResultUser searchHitResultUser, int position, MultipleSearchAdapter.OnSearchItemClickListener onSearchItemClickListener) {

        // A null hit skips the whole method, leaving the previous tag, position, listener and
        // views unchanged.
        if (searchHitResultUser != null) {
            setTag(searchHitResultUser);
            this.position = position;
            this.itemClickListener = onSearchItemClickListener;

            try {

                // The options built here ask for a cross-fade, use the default user cover for a
                // fallback or error, skip circle cropping and apply blur.
                ImageLoaderOptions options =
                        new ImageLoaderOptions.Builder()
                                .enableCrossFade()
                                .setFallbackResId(com.dorvinia.lizhifm.commonbusiness.R.drawable.default_user_cover)
                                .setErrorResId(com.dorvinia.lizhifm.commonbusiness.R.drawable.default_user_cover)
                                .enableNoCircleCrop()
                                .enableBlur()
                                .build();
                // A null cover becomes an empty string before loading, so the loader gets a string
                // instead of null.
                LZImageLoader.getInstance().displayImage(StringUtils.nullToEmpty(searchHitResultUser.userCover)
                        , searchHitResultUserCover, options);

                // The badge is handled first; an exception raised after it leaves the badge
                // updated but the texts from the previous bind.
                setIdentityIcon(searchHitResultUser);
                searchHitUserItemTextNameNo.setText(searchHitResultUser.userName);
                // Both counts are shortened by StringUtils.formatCountCn before they are placed
                // into their templates.
                searchHitUserItemTextFansCountNo.setText(getResources().getString(com.dorvinia.lizhifm.commonbusiness.R.string.fans_count,
                        StringUtils.formatCountCn(searchHitResultUser.fansCount)));
                searchHitResultUserPlayCountNo.setText(getResources().getString(com.dorvinia.lizhifm.commonbusiness.R.string.play_count,
                        StringUtils.formatCountCn(searchHitResultUser.playCount)));
                // An empty waveband clears the text so that an earlier bind's value does not
                // remain.
                if (!TextUtils.isEmpty(searchHitResultUser.waveband))
                    searchHitUserItemTextWaveNo.setText(getContext().getString(com.dorvinia.lizhifm.commonbusiness.R.string.waveband, searchHitResultUser.waveband));
                else
                    searchHitUserItemTextWaveNo.setText("");

                // The play button appears only for a positive voiceId; 0 or a negative id hides it
                // and removes its space.
                if (searchHitResultUser.voiceId > 0) {
                    searchHitUserLivePlay.setVisibility(VISIBLE);
                } else {
                    searchHitUserLivePlay.setVisibility(GONE);
                }


                // With no custom text, the divider turns INVISIBLE, keeping its space, and the
                // text view turns GONE.
                if (!StringUtils.isEmpty(searchHitResultUser.customText)) {
                    hitLine.setVisibility(VISIBLE);
                    searchResultHitUserJockeyPlaylist.setVisibility(VISIBLE);
                    searchResultHitUserJockeyPlaylist.setText(searchHitResultUser.customText);
                } else {
                    hitLine.setVisibility(INVISIBLE);
                    searchResultHitUserJockeyPlaylist.setVisibility(GONE);
                }
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
    }

    /**
     * The badge shows only when the property object and its identity list exist and the list is
     * non-empty. In that case the icon of the first identity is loaded, and any further identities
     * are ignored. Every other case hides the badge so that an earlier bind's badge does not stay
     * visible.
     */
    private void setIdentityIcon(SearchHitResultUser searchHitResultUser) {
        if (searchHitResultUser != null && searchHitResultUser.userPlusDetailProperty != null && searchHitResultUser.userPlusDetailProperty.identities != null) {
            if (searchHitResultUser.userPlusDetailProperty.identities.size() > 0) {
                UserIdentity userIdentity = searchHitResultUser.userPlusDetailProperty.identities.get(0);
                LZImageLoader.getInstance().displayImage(userIdentity.icon,
                        searchHitResultUserIdentity);
                searchHitResultUserIdentity.setVisibility(VISIBLE);
            } else {
                searchHitResultUserIdentity.setVisibility(GONE);
            }
        } else {
            searchHitResultUserIdentity.setVisibility(GONE);
        }
    }
}
