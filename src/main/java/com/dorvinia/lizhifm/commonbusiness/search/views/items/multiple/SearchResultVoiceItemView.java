/*
 * Renders one audio-program search-result card. Construction inflates the layout, binds the views,
 * sizes the card to the screen width minus 32dp, and makes the view its own click listener, while
 * ButterKnife also wires onPlayBtnClick to two child views. Both bind methods set playPosition and
 * dataSetPosition before calling bindVoice. bindVoice stores the voice and listener and fills the
 * cover, title, mm:ss duration, comment and play counts, owner line, and a pay-or-tag label that
 * sets a start margin. A whole-card click reports dataSetPosition, and a play-button click reports
 * playPosition; each sends the view tag, or the bound UserVoice when no tag is set.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.items.multiple;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.audio.player.bean.PlayingData;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.models.bean.UserVoice;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IPlayerStateControllerService;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DisplayUtils;
import com.dorvinia.lizhifm.common.base.utils.VoiceUtils;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.commonbusiness.search.models.adapter.MultipleSearchAdapter;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple.SearchResultVoice;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;

/**
 * 搜索结果中的电台节目卡片
 */
@NBSInstrumented
public class SearchResultVoiceItemView extends FrameLayout implements View.OnClickListener, IPlayerStateControllerService.PlayerStateControllerListener {
    @BindView(R.id.packup_text)
    ConstraintLayout resultVoiceWrap;
    @BindView(R.id.loudspeaker_status_on_button)
    EmojiTextView voiceItemName;
    @BindView(R.id.live_trade_record_top)
    TextView voiceItemPlayCountTxt;
    @BindView(R.id.live_trade_record_viewpager)
    TextView voiceItemCommentsTxt;
    // 语音点上的文字播放时长
    @BindView(R.id.loudspeaker_status_off_text)
    TextView voiceItemDurationTxt;
    @BindView(R.id.loudspeaker_status_off_button_layout)
    TextView txvVoiceNeedPay;
    @BindView(R.id.loudspeaker_status_on_button_layout)
    EmojiTextView voiceItemTextName;
    @BindView(R.id.turn_off_button_layout)
    RoundedImageView voiceListItemImgCover;
    @BindView(R.id.turn_off_text)
    IconFontTextView voiceListItemPlayBtn;
    @BindView(R.id.live_trade_record_close)
    IconFontTextView iconFontTextView3;
    @BindView(R.id.live_trade_record_tablayout)
    IconFontTextView iconFontTextView4;
    @BindView(R.id.loudspeaker_status_off_button)
    IconFontTextView iconFontTextView2;
    @BindView(R.id.rl_root)
    TextView txvOtherTag;

    /**
     * The voice last bound. Clicks fall back to it when the view has no tag.
     */
    private UserVoice userVoice;
    /**
     * The index reported by a whole-card click. bindUserVoice takes it separately from the play
     * index, while bindSearchResultVoice sets both to the same position.
     */
    private int dataSetPosition;
    /**
     * The index reported by a play-button click.
     */
    private int playPosition;
    private MultipleSearchAdapter.OnSearchItemClickListener itemClickListener;
    // 为true时只显示用户名，不加波段前缀
    private boolean showWavebandPrefix = false;

    public int getDataSetPosition() {
        return dataSetPosition;
    }

    public SearchResultVoiceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, com.dorvinia.lizhifm.commonbusiness.R.layout.view_m_search_result_voice_item, this);
        // Binding must follow the inflate, both for the @BindView fields and for the @OnClick
        // wiring of the play button views. setupLayout needs resultVoiceWrap to be bound already.
        ButterKnife.bind(this);
        setupLayout();
        setClickable(true);
        setOnClickListener(this);
    }

    public SearchResultVoiceItemView(Context context) {
        this(context, null);
    }

    public void reset() {

    }

    /**
     * ButterKnife gives these child views their own click listener, so a tap on them is handled
     * here and does not also fire the card's onClick.
     */
    @OnClick({R.id.turn_off_button_layout, R.id.turn_off_text})
    public void onPlayBtnClick(View view) {
        if (itemClickListener != null) {
            // The view tag wins whenever one is set; bindSearchResultVoice sets it to the wrapper,
            // and bindUserVoice does not change it. Only with no tag at all is the raw UserVoice
            // sent.
            itemClickListener.onItemPlayButtonClick(getTag() == null ? userVoice : getTag(), playPosition);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (itemClickListener != null) {
            // Works like the play-button handler, but reports dataSetPosition instead of
            // playPosition.
            itemClickListener.onItemClick(getTag() == null ? userVoice : getTag(), dataSetPosition);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void setupLayout() {
        // 获取节目卡片的margin
        int margin = DisplayUtils.dpToPx(16.0F) * 2;
        // Example: with 16dp at 48px and a 1080px-wide screen, the card is 1080 - 96 = 984px wide.
        int cardWidth = DisplayUtils.getScreenWidth(getContext()) - margin;
        ViewGroup.LayoutParams params = resultVoiceWrap.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = cardWidth;
        resultVoiceWrap.setLayoutParams(params);
        setBackground(getResources().getDrawable(com.dorvinia.lizhifm.commonbusiness.R.drawable.lizhi_list_item_selector_opti));
    }

    public UserVoice getUserVoice() {
        return userVoice;
    }

    public void bindUserVoice(UserVoice userVoice, int position, int dataSetPosition, MultipleSearchAdapter.OnSearchItemClickListener itemClickListener) {
        // A null voice is ignored, so both positions and the earlier binding stay as they were.
        // The empty tag means only the pay label can appear.
        if (userVoice != null) {
            this.playPosition = position;
            this.dataSetPosition = dataSetPosition;
            bindVoice(userVoice, "", itemClickListener);
        }
    }

    /**
     * 绑定节目数据
     */
    public void bindSearchResultVoice(SearchResultVoice searchResultVoice, int position, MultipleSearchAdapter.OnSearchItemClickListener itemClickListener) {
        if (searchResultVoice == null || searchResultVoice.userVoice == null) {
            return;
        }
        this.playPosition = position;
        this.dataSetPosition = position;
        UserVoice userVoice = searchResultVoice.userVoice;
        // The wrapper becomes the tag, so the click handlers report the SearchResultVoice rather
        // than its inner UserVoice.
        setTag(searchResultVoice);
        bindVoice(userVoice, searchResultVoice.tag, itemClickListener);
    }

    private void bindVoice(UserVoice userVoice, String tag, MultipleSearchAdapter.OnSearchItemClickListener itemClickListener) {
        // Stored before any view work, so the click handlers have data even if later steps throw.
        this.userVoice = userVoice;
        this.itemClickListener = itemClickListener;

        String imageUrl = "";
        // 节目没有封面时使用用户头像
        if (StringUtils.isNullOrEmpty(userVoice.voice.imageUrl)) {
            imageUrl = userVoice.user != null ? userVoice.user.user.portrait.thumb.file : "";
        } else {
            imageUrl = userVoice.voice.imageUrl;
        }
        //设置封面
        ImageLoaderOptions imageLoaderOptions = new ImageLoaderOptions.Builder()
                .enableCrossFade()
                .setFallbackResId(com.dorvinia.lizhifm.commonbusiness.R.drawable.ic_default_radio_cover)
                .setErrorResId(com.dorvinia.lizhifm.commonbusiness.R.drawable.ic_default_radio_cover)
                .build();
        LZImageLoader.getInstance().displayImage(imageUrl, voiceListItemImgCover, imageLoaderOptions);

        try {
            //设置title信息
            voiceItemTextName.setText(StringUtils.nullToEmpty(userVoice.voice.name));
            // The duration is in seconds. Example: 125 gives 2 minutes and 5 seconds, shown as
            // "02:05". Minutes do not roll over into hours, so 3725 shows as "62:05".
            voiceItemDurationTxt.setText(String.format("%02d:%02d", //2位不足的数值补0
                    userVoice.voice.duration / 60,   // minutes
                    userVoice.voice.duration % 60)); // seconds

            voiceItemCommentsTxt.setText(StringUtils.formatCountCn(userVoice.voice.exProperty.commentCount)); //评论量
            voiceItemPlayCountTxt.setText(StringUtils.formatCountCn(userVoice.voice.exProperty.replayCount)); //播放量

            // Without an owner, voiceItemName is not updated, so a reused view keeps its earlier
            // text.
            if (userVoice.user != null) {
                String name = userVoice.user.user.name;
                //前缀添加波段信息
                if (!showWavebandPrefix) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(getResources().getString(com.dorvinia.lizhifm.commonbusiness.R.string.waveband, userVoice.user.waveband))
                            .append(" ")
                            .append(name);
                    voiceItemName.setText(builder.toString());
                } else {
                    voiceItemName.setText(name);
                }
            }

            // 需要付费状态
            int marginStart = 0;
            // The pay label takes priority: when the voice needs payment, the search tag is hidden
            // even if it is non-empty. If either label is shown, the icon row starts 8dp after it;
            // if neither is, it gets 16dp.
            if (VoiceUtils.isNeedPay(userVoice.voice)) {
                txvOtherTag.setVisibility(View.GONE);
                txvVoiceNeedPay.setVisibility(VISIBLE);
                marginStart = DisplayUtils.dpToPx(8.0F);
            } else if (!StringUtils.isEmpty(tag)) {
                txvOtherTag.setText(tag);
                txvOtherTag.setVisibility(View.VISIBLE);
                txvVoiceNeedPay.setVisibility(View.GONE);
                marginStart = DisplayUtils.dpToPx(8.0F);
            } else {
                txvOtherTag.setVisibility(View.GONE);
                txvVoiceNeedPay.setVisibility(View.GONE);
                marginStart = DisplayUtils.dpToPx(16.0F);
            }
            // The cast requires a ConstraintLayout parent. Because it sits inside the try block, a
            // failure is logged instead of propagating.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) iconFontTextView3.getLayoutParams();
            // Only the left margin changes; the other three are copied so they stay as they were.
            layoutParams.setMargins(marginStart,
                    layoutParams.topMargin,
                    layoutParams.rightMargin,
                    layoutParams.bottomMargin
            );
            iconFontTextView3.setLayoutParams(layoutParams);
        } catch (Exception e) {
            LogUtils.error(e);
        }
        // Called after the try block, so it runs whether or not the text binding succeeded.
        refreshVoice(userVoice);
    }

    private void refreshVoice(UserVoice userVoice) {
    }


    @Override
    public void onPlayingProgramChanged(PlayingData playingData) {

    }

    @Override
    public void onStateChange(String voiceId, int state) {

    }

    @Override
    public void onProgress(String voiceId, int progress) {

    }

    @Override
    public void onError(String voiceId, int what, String error) {

    }

    @Override
    public void onBufferingUpdate(String voiceId, float percent) {

    }
}
