/*
 * Renders one live-room search hit as a full-width card. The constructor inflates the layout into
 * this FrameLayout, ButterKnife fills the @BindView fields, and setupViews sizes the shadow
 * wrapper and makes the inner ConstraintLayout the click target. bindLive copies the hit's cover,
 * room name, waveband, host name, listener count and optional custom line into those views, and
 * stores the hit, position and listener that onClick and the getters return. Until the first
 * non-null bindLive, the listener is null and a click does nothing.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.items.multiple;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.models.config.ImageOptionsConfig;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DisplayUtils;
import com.dorvinia.lizhifm.common.base.views.widget.ShadowLayout;
import com.dorvinia.lizhifm.common.base.views.widget.SpectrumAnimView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.commonbusiness.search.models.adapter.MultipleSearchAdapter;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple.SearchHitResultLive;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class SearchHitResultLiveItemView extends FrameLayout implements View.OnClickListener {


    @BindView(R.id.search_hit_live_item)
    ConstraintLayout searchHitLiveItem;
    @BindView(R.id.hit_live_wrap)
    ShadowLayout hitLiveWrap;
    @BindView(R.id.search_hit_result_live_cover)
    RoundedImageView searchHitResultLiveCover;
    @BindView(R.id.search_hit_live_item_text_wave_ing)
    TextView searchHitLiveItemTextWaveIng;
    @BindView(R.id.search_hit_live_item_anchor_name)
    EmojiTextView searchHitLiveItemAnchorName;
    @BindView(R.id.search_hit_result_live_liveLive_livestate_rl_ing)
    RelativeLayout searchHitResultLiveLiveLivestateRlIng;
    @BindView(R.id.search_hit_result_live_liveLive_livestate_ing)
    TextView searchHitResultLiveLiveLivestateIng;
    @BindView(R.id.search_hit_result_live_liveLive_play_tag_ing)
    SpectrumAnimView searchHitResultLiveLivePlayingTagIng;

    @BindView(R.id.search_hit_result_live_liveLive_onlin_number_ing)
    TextView searchHitResultLiveLiveLiveOnlineNumberIng;
    @BindView(R.id.hit_line)
    View hitLine;
    @BindView(R.id.search_result_hit_live_jockey_playlist)
    TextView searchResultHitLiveJockeyPlaylist;

    @BindView(R.id.search_hit_live_item_text_name_ing)
    EmojiTextView searchHitLiveItemTextNameIng;

    /**
     * Written only by bindLive and read by onClick and the getters. They stay null and 0 until a
     * non-null hit is bound.
     */
    SearchHitResultLive searchHitLive;
    int position;
    MultipleSearchAdapter.OnSearchItemClickListener itemClickListener;

    public SearchHitResultLiveItemView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * inflate attaches the layout under this view, and ButterKnife.bind must follow it because it
     * looks the ids up in that inflated tree. setupViews comes last because it uses the bound
     * fields.
     */
    public SearchHitResultLiveItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, com.dorvinia.lizhifm.commonbusiness.R.layout.view_multiple_search_hit_result_live_item, this);
        ButterKnife.bind(this);
        setupViews();
    }

    private void setupViews() {
        // The margin is 8 dp on each side. If dpToPx(8f) returns 24, the margin is 48, and a
        // 1080-pixel-wide screen gives the card a width of 1032.
        int margin = DisplayUtils.dpToPx(8f) * 2;
        int width = DisplayUtils.getScreenWidth(getContext()) - margin;


        // Only the wrapper's width and height are replaced, so the card keeps the computed
        // screen-based width while its height follows its content.
        ViewGroup.LayoutParams params = hitLiveWrap.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = width;
        hitLiveWrap.setLayoutParams(params);

        // Clicks are taken on the inner layout and routed to onClick. The selector drawable set as
        // its background supplies the pressed look.
        searchHitLiveItem.setClickable(true);
        searchHitLiveItem.setOnClickListener(this);
        searchHitLiveItem.setBackground(getResources().getDrawable(com.dorvinia.lizhifm.commonbusiness.R.drawable.lizhi_list_item_selector_opti_for_card_view_item));
    }


    @Override
    public void onClick(View v) {
        // Passes the stored hit field rather than the view tag, unlike the playlist and user
        // cards, which pass getTag().
        if (itemClickListener != null)
            itemClickListener.onItemClick(searchHitLive, position);
    }

    public SearchHitResultLive getLive() {
        return searchHitLive;
    }

    public int getPosition() {
        return position;
    }

    public MultipleSearchAdapter.OnSearchItemClickListener getmOnSearchItemClickListener() {
        return itemClickListener;
    }



    public void bindLive(SearchHitResultLive live, int position, MultipleSearchAdapter.OnSearchItemClickListener clickListener) {

        // A null live returns at once, leaving the previous hit, position, listener and texts in
        // place.
        if (live != null) {
            this.searchHitLive = live;
            this.position = position;
            this.itemClickListener = clickListener;
            // An exception, such as one raised when simpleLiveCard is null, is only logged. It
            // skips every later step, so the card can show new values in the views set earlier and
            // old values in the rest.
            try {
                LZImageLoader.getInstance().displayImage(StringUtils.nullToEmpty(live.simpleLiveCard.image),
                        searchHitResultLiveCover, ImageOptionsConfig.defaultOptions);
                searchHitLiveItemTextNameIng.setText(live.simpleLiveCard.name);
                // The text is cleared on an empty waveband so that a waveband from an earlier bind
                // does not stay on screen.
                if (!TextUtils.isEmpty(live.waveband))
                    searchHitLiveItemTextWaveIng.setText(getContext().getString(com.dorvinia.lizhifm.commonbusiness.R.string.waveband, live.waveband));
                else
                    searchHitLiveItemTextWaveIng.setText("");

                searchHitLiveItemAnchorName.setText(live.simpleLiveCard.jockeyName);

                // The listener total is shortened by StringUtils.formatCount before it is put into
                // the online-count template.
                searchHitResultLiveLiveLiveOnlineNumberIng.setText(getResources().getString(com.dorvinia.lizhifm.commonbusiness.R.string.live_people_online_count,
                        StringUtils.formatCount(live.simpleLiveCard.totalListeners)));

                // With no custom text, the divider turns INVISIBLE and keeps its space, while the
                // text view turns GONE and takes none.
                if (!StringUtils.isEmpty(live.customText)) {
                    hitLine.setVisibility(VISIBLE);
                    searchResultHitLiveJockeyPlaylist.setVisibility(VISIBLE);
                    searchResultHitLiveJockeyPlaylist.setText(live.customText);
                } else {
                    hitLine.setVisibility(INVISIBLE);
                    searchResultHitLiveJockeyPlaylist.setVisibility(GONE);
                }
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
    }


}
