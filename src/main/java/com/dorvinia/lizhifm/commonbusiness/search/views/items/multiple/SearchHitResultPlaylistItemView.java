/*
 * Renders one playlist search hit as a card with a cover, name, program count, intro line, a play
 * button and an optional row of tags. The constructors inflate the layout, bind the views and wire
 * the item click and tag click in setupViews; ButterKnife wires the play button to clickToPlay
 * through @OnClick. bindPlaylist keeps the hit in the view tag, together with the position and
 * listener, and then fills the views. onClick, clickToPlay and onTagClick each forward to that
 * listener, so nothing is reported before a bind.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.items.multiple;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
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
import com.dorvinia.lizhifm.common.base.models.config.ImageOptionsConfig;
import com.dorvinia.lizhifm.common.base.models.bean.PlayList;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DisplayUtils;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.ShadowLayout;
import com.dorvinia.lizhifm.common.base.views.widget.TagGroup;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.commonbusiness.search.models.adapter.MultipleSearchAdapter;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple.SearchHitResultPlaylist;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.List;

public class SearchHitResultPlaylistItemView extends FrameLayout implements View.OnClickListener, TagGroup.OnTagClickListener {

    @BindView(R.id.search_hit_result_playlist_cover)
    ImageView searchHitResultPlaylistCover;
    @BindView(R.id.search_hit_play_list_item_text_name)
    EmojiTextView searchHitPlayListItemTextName;
    @BindView(R.id.search_hit_play_list_item_text_intro)
    EmojiTextView searchHitPlayListItemTextIntro;
    @BindView(R.id.search_hit_play_list_item_program_count)
    TextView searchHitPlayListItemProgramCount;
    @BindView(R.id.search_hit_voice_play)
    IconFontTextView searchHitVoicePlay;

    @BindView(R.id.hit_line)
    View hitLine;
    @BindView(R.id.hit_tag_start_tip)
    TextView hitTagStartTip;
    @BindView(R.id.hit_view_tags)
    TagGroup hitViewTags;
    @BindView(R.id.search_hit_play_list_item)
    ConstraintLayout searchHitPlayListItem;
    @BindView(R.id.hit_play_list_wrap)
    ShadowLayout hitPlayListWrap;
    /**
     * The bound hit is not held in a field; it lives in the view tag set by bindPlaylist.
     */
    private MultipleSearchAdapter.OnSearchItemClickListener itemClickListener;

    private int position;

    public int getPosition() {
        return position;
    }

    public SearchHitResultPlaylistItemView(Context context) {
        this(context, null);
    }

    /**
     * Both shorter constructors lead to the three-argument one with a default style attribute of
     * 0, so inflation and binding happen in one place.
     */
    public SearchHitResultPlaylistItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public SearchHitResultPlaylistItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, com.dorvinia.lizhifm.commonbusiness.R.layout.view_multiple_search_hit_result_playlist_item, this);
        ButterKnife.bind(this);
        setupViews();
    }

    @Override
    public void onClick(View v) {
        // getTag() returns the SearchHitResultPlaylist stored by bindPlaylist, or null if none has
        // been bound yet.
        if (itemClickListener != null)
            itemClickListener.onItemClick(getTag(), position);
    }


    private void setupViews() {
        int margin = DisplayUtils.dpToPx(8f) * 2;
        int width = DisplayUtils.getScreenWidth(getContext()) - margin;

        // The wrapper gets the screen width minus 8 dp on each side, the same sizing the live and
        // user cards use, and a height that wraps its content.
        ViewGroup.LayoutParams params = hitPlayListWrap.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = width;
        hitPlayListWrap.setLayoutParams(params);

        searchHitPlayListItem.setClickable(true);
        searchHitPlayListItem.setOnClickListener(this);
        searchHitPlayListItem.setBackground(getResources().getDrawable(com.dorvinia.lizhifm.commonbusiness.R.drawable.lizhi_list_item_selector_opti_for_card_view_item));

        // Taps on individual tags come back through onTagClick instead of the item click.
        hitViewTags.setOnTagClickListener(this);
    }


    /**
     * 绑定播单布局
     *
     * @param playlist
     * @param position
     * @param onSearchItemClickListener
     */
    public void bindPlaylist(SearchHitResultPlaylist playlist, int position, MultipleSearchAdapter.OnSearchItemClickListener onSearchItemClickListener) {

        // A null playlist skips everything, so the tag, position and listener from an earlier bind
        // remain.
        if (playlist != null) {
            // The tag is set before anything else so that clicks report this hit even if filling
            // the views fails later.
            setTag(playlist);
            this.position = position;
            this.itemClickListener = onSearchItemClickListener;

            PlayList playList = playlist.playlist;

            // A failure in the text fields is only logged. The cover and
            // tags below still run because they are outside the try.
            try {
                searchHitPlayListItemTextName.setText(playList.name);
                searchHitPlayListItemProgramCount.setText(getContext().getString(
                        com.dorvinia.lizhifm.commonbusiness.R.string.play_list_program_count, playList.size));
                // The intro is the formatted waveband plus a space, then the owner's name. With a
                // waveband and no owner, it ends in a trailing space. With neither, it is empty,
                // which clears an earlier intro.
                StringBuilder builder = new StringBuilder();
                if (!StringUtils.isNullOrEmpty(playList.waveband)) {
                    builder.append(getContext().getString(com.dorvinia.lizhifm.commonbusiness.R.string.
                            waveband, playList.waveband)).append(" ");
                }
                if (playList.owner != null) {
                    builder.append(playList.owner.name);
                }
                searchHitPlayListItemTextIntro.setText(builder.toString());
            } catch (Exception e) {
               LogUtils.error(e);
            }
            LZImageLoader.getInstance().displayImage(playList.cover, searchHitResultPlaylistCover
                    , ImageOptionsConfig.defaultOptions);

            // Tags are set even when the text block above threw.
            setTags(playlist);
        }
    }

    private void setTags(SearchHitResultPlaylist playlist) {
        // Stays null when neither source has entries, which sends the code below to the hiding
        // branch.
        List<String> tags = null;

        if(playlist.tags != null && playlist.tags.size() != 0){//优先使用searchHitResultPlaylist有的tags
            tags = playlist.tags;
        }else if(playlist.playlist.tags != null && playlist.playlist.tags.size() != 0){//如果没有，使用playlist.tags
            tags = playlist.playlist.tags;
        }

        // The divider, the lead-in text and the tag group are shown or hidden together. Here the
        // divider is GONE rather than INVISIBLE, so an untagged card takes no space for it.
        if (tags != null && tags.size() > 0) {
            hitLine.setVisibility(VISIBLE);
            hitTagStartTip.setVisibility(VISIBLE);
            hitViewTags.setVisibility(VISIBLE);
            hitViewTags.setTags(tags);
        } else {
            hitLine.setVisibility(GONE);
            hitTagStartTip.setVisibility(GONE);
            hitViewTags.setVisibility(GONE);
        }
    }

    @OnClick(R.id.search_hit_voice_play)
    public void clickToPlay(View view) {
        // The cast relies on the tag stored by bindPlaylist. Before any bind the tag is null and
        // the check below skips the callback.
        SearchHitResultPlaylist searchHitResultPlaylist = (SearchHitResultPlaylist) getTag();
        if (searchHitResultPlaylist != null && itemClickListener != null ) {
            itemClickListener.onHitItemPlayerButtonClick(searchHitResultPlaylist, position);
        }
    }

    @Override
    public void onTagClick(String tag) {
        // Empty or null tag strings are dropped before they reach the listener.
        if (!StringUtils.isNullOrEmpty(tag) && itemClickListener != null) {
            itemClickListener.onPlayListTagClick(tag);
        }
    }
}
