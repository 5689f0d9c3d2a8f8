/*
 * Renders one playlist search-result card. The constructor inflates the card layout into this
 * FrameLayout, binds its child views, sizes the card to the screen width minus 32dp of side
 * margin, and makes the whole view its own click listener. Both public bind methods set the view
 * tag and then call bindPlayListWithTag. That method stores the playlist, position and listener,
 * then fills the name, the waveband-and-owner line, the program count, the cover and an optional
 * tag label. Until a bind call supplies a listener, clicks do nothing.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.items.multiple;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.models.config.ImageOptionsConfig;
import com.dorvinia.lizhifm.common.base.models.bean.PlayList;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DisplayUtils;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.commonbusiness.search.models.adapter.MultipleSearchAdapter;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple.SearchResultPlaylist;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;

@NBSInstrumented
public class SearchResultPlayListItemView extends FrameLayout implements View.OnClickListener {
    @BindView(R.id.bt_confirm)
    ConstraintLayout resultPlaylistWrap;
    @BindView(R.id.dslv_sound_effect)
    RoundedImageView pictureStackTop;
    @BindView(R.id.iftv_drag_handle)
    EmojiTextView searchResultPlaylistItemTextName;
    @BindView(R.id.parent_view)
    EmojiTextView searchResultPlaylistItemTextIntro;
    @BindView(R.id.background_image)
    TextView searchResultPlaylistItemProgramCount;
    @BindView(R.id.rl_root)
    TextView txvOtherTag;

    /**
     * The position passed at bind time is reported back through onItemClick. It stays 0 until the
     * first bind.
     */
    private int position;
    private PlayList playList;
    /**
     * Replaced on every bind and may be null, so onClick checks it before calling it.
     */
    private MultipleSearchAdapter.OnSearchItemClickListener itemClickListener;

    public int getPosition() {
        return position;
    }

    public SearchResultPlayListItemView(Context context) {
        this(context, null);
    }

    public SearchResultPlayListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root attaches the layout's children to this view.
        // ButterKnife.bind must come after it because the bound views exist only once inflated,
        // and setupLayout reads resultPlaylistWrap, so it must follow the binding.
        inflate(context, com.dorvinia.lizhifm.commonbusiness.R.layout.view_m_search_result_playlist_item, this);
        ButterKnife.bind(this);
        setupLayout();
        setClickable(true);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The enter and exit tracing calls bracket the listener call, so keep the exit call after
        // it.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (itemClickListener != null) {
            // The tag is set by bindSearchResultPlaylist and by bindPlayList, so here it is the
            // item that was last bound.
            itemClickListener.onItemClick(getTag(), position);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void setupLayout() {
        // 获取PlayList卡片的margin
        int margin = DisplayUtils.dpToPx(16.0F) * 2;
        int cardWidth = DisplayUtils.getScreenWidth(getContext()) - margin;
        // The existing params object is changed in place. The setLayoutParams call is what makes
        // the view pick up the new size.
        ViewGroup.LayoutParams params = resultPlaylistWrap.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = cardWidth;
        resultPlaylistWrap.setLayoutParams(params);
        setBackground(getResources().getDrawable(com.dorvinia.lizhifm.commonbusiness.R.drawable.lizhi_list_item_selector_opti));
    }

    public PlayList getPlayList() {
        return playList;
    }

    public void bindPlayList(PlayList playlist, int position, MultipleSearchAdapter.OnSearchItemClickListener itemClickListener) {
        // A null playlist is ignored entirely, so the previous binding and tag stay in place.
        if (playlist != null) {
            setTag(playlist);
            // Passing an empty tag means bindPlayListWithTag hides the tag label.
            bindPlayListWithTag(playlist, position, "", itemClickListener);
        }
    }

    public void bindSearchResultPlaylist(SearchResultPlaylist searchResultPlaylist, int position, MultipleSearchAdapter.OnSearchItemClickListener itemClickListener) {
        if (searchResultPlaylist == null || searchResultPlaylist.playlist == null) {
            return;
        }
        // The tag is the wrapper object, not its inner playlist, so the click listener receives
        // the SearchResultPlaylist.
        setTag(searchResultPlaylist);
        bindPlayListWithTag(searchResultPlaylist.playlist, position, searchResultPlaylist.tag, itemClickListener);
    }

    /**
     * 绑定节目单数据
     */
    private void bindPlayListWithTag(PlayList playlist, int position, String tag, MultipleSearchAdapter.OnSearchItemClickListener itemClickListener) {
        // These fields are assigned before the try block, so the click data is still kept if
        // filling the texts throws.
        this.playList = playlist;
        this.position = position;
        this.itemClickListener = itemClickListener;
        SimpleUser owner;
        // The cover URL stays null if anything in the try block throws before the cover field is
        // read.
        String coverUrl = null;
        // Any exception stops the remaining text updates and is logged. Binding then continues
        // with the cover and the tag label.
        try {
            searchResultPlaylistItemTextName.setText(StringUtils.nullToEmpty(playlist.name));
            owner = playlist.owner;
            String name = "";
            if (owner != null) {
                name = owner.name;
            }
            //前缀添加波段信息
            StringBuilder builder = new StringBuilder();
            // With a non-empty waveband, the intro is the waveband resource string formatted with
            // that value, then a space, then the owner name. With a null or empty waveband, only
            // the owner name is shown, or an empty text if there is no owner.
            if (!StringUtils.isNullOrEmpty(playlist.waveband)) {
                builder.append(getContext().getString(com.dorvinia.lizhifm.commonbusiness.R.string.waveband, playlist.waveband)).append(" ");
            }
            //拼接用户名
            builder.append(name);
            searchResultPlaylistItemTextIntro.setText(builder.toString());
            // The program count comes from playlist.size, formatted through a string resource.
            searchResultPlaylistItemProgramCount.setText(getContext().getString(com.dorvinia.lizhifm.commonbusiness.R.string.play_list_program_count, playlist.size));
            coverUrl = playlist.cover;
        } catch (Exception e) {
            LogUtils.error(e);
        }

        // The cover is loaded outside the try block, so the image request is issued even when text
        // binding failed.
        LZImageLoader.getInstance().displayImage(coverUrl,
                pictureStackTop,
                ImageOptionsConfig.Defaults.DEFAULT_COVER);

        // The label is shown only for a non-empty tag. Otherwise it is set to GONE, so a reused
        // view does not keep a label from an earlier binding.
        if (!TextUtils.isEmpty(tag)) {
            txvOtherTag.setText(tag);
            txvOtherTag.setVisibility(View.VISIBLE);
        } else {
            txvOtherTag.setVisibility(View.GONE);
        }
    }
}
