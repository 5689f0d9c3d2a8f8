/*
 * Renders one row of the live-room chat list from a LiveComment, choosing among follow and guard
 * guide prompts, system notices, animated SVGA gifts, image messages and plain text bubbles.
 * setData is the entry point: it stores the comment and then calls the styling methods for its
 * branch. Each branch shows and hides the shared child views itself, because setData may be called
 * again on the same view with a different comment. Asynchronous work, such as SVGA parsing and
 * bubble image loading, compares the comment captured at the start with the current comment field
 * before touching the views. Clicks are forwarded to listeners set by the owner or posted as
 * EventBus events, and the view is registered with EventBus only while it is attached to a window.
 */
package com.dorvinia.lizhifm.livebusiness.common.comment.views;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.listeners.live.IItemView;
import com.dorvinia.lizhifm.common.base.models.bean.DetailImage;
import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;
import com.dorvinia.lizhifm.common.base.models.bean.live.BusinessGroupEntity;
import com.dorvinia.lizhifm.common.base.models.bean.live.Live;
import com.dorvinia.lizhifm.common.base.router.ModuleServiceUtil;
import com.dorvinia.lizhifm.common.base.utils.StrUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DisplayUtils;
import com.dorvinia.lizhifm.common.base.utils.imageloader.ImageLoader;
import com.dorvinia.lizhifm.common.base.utils.nineParsers.NineDrawableTool;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.DialogShower;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.UserIconHollowImageView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.EmojiManager;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.library.glide.listener.ImageLoadingListener;
import com.dorvinia.lizhifm.livebusiness.comment.bubble.manager.BubbleEffectManager;
import com.dorvinia.lizhifm.livebusiness.comment.bubble.model.CommentBubble;
import com.dorvinia.lizhifm.livebusiness.common.base.events.LiveSubscribeChangedEvent;
import com.dorvinia.lizhifm.livebusiness.common.comment.models.bean.LiveComment;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.GiftInfoCache;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.LiveCacheManager;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.SvgaGiftInfo;
import com.dorvinia.lizhifm.livebusiness.common.utils.SvgaUtils;
import com.dorvinia.lizhifm.livebusiness.common.views.LiveUserLevelLayout;
import com.dorvinia.lizhifm.livebusiness.live.models.events.LiveFollowGuideEvent;
import com.dorvinia.lizhifm.livebusiness.live.models.events.LiveGuardGuideEvent;
import com.dorvinia.lizhifm.livebusiness.liveavatarwidget.models.events.AvatarWidgetEvent;
import com.dorvinia.lizhifm.livebusiness.liveavatarwidget.views.widgets.AvatarWidgetView;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;
import com.dorvinia.lizhifm.plugin.imagepicker.model.datamodel.BaseMedia;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveChatListItem extends RelativeLayout implements View.OnLongClickListener, IItemView<LiveComment> {
    /**
     * Upper bound in pixels for an image message; computeImageSize uses it for the longer side and
     * half of it for extreme aspect ratios.
     */
    private static final int maxImageSize =
            DisplayUtils.dpToPx(160.0f);
    /**
     * Pixel unit for gift animations: computeBubbleSize multiplies it by the gift's aspect and
     * scale.
     */
    private static final int baseSize =
            DisplayUtils.dpToPx(16.0f);
    /**
     * Corner radius applied to image messages through the loader options in showImageMessage.
     */
    private static final int imageRadius = DisplayUtils.dpToPx(10.0f);

    /**
     * Vertical padding inside the simple guide bubbles; bubblePaddingLeft and bubblePaddingRight
     * supply the horizontal padding in the same setPadding call.
     */
    private static final int bubbleMarginV =
            DisplayUtils.dpToPx(6.0f);

    private static final int bubblePaddingLeft =
            DisplayUtils.dpToPx(10.0f);
    private static final int bubblePaddingRight =
            DisplayUtils.dpToPx(16.0f);

    /**
     * Left and right padding of system notices, which are drawn without a background.
     */
    private static final int plainPadding =
            DisplayUtils.dpToPx(16.0f);

    /**
     * Text width cap for the simple follow and guard guide bubbles, 130dp after the subtraction.
     */
    private static final int followBubbleMaxWidth =
            DisplayUtils.dpToPx(150.0f - 20f);
    /**
     * Passed to setMaxWidth by the normal and system styles to replace the followBubbleMaxWidth
     * cap that a guide layout may have left on this view.
     */
    private static final int noMaxWidth = DisplayUtils.dpToPx(2.1474836E09F);

    /**
     * Minimum text width set when a custom nine-patch bubble arrives; resetNormalStyle sets it
     * back to 0 for the next bind.
     */
    private static final int minBubbleWidth =
            DisplayUtils.dpToPx(30f);

    /**
     * Views bound by ButterKnife in the constructor; they can be used only after ButterKnife.bind
     * has run.
     */
    @BindView(R.id.file_browse_frame)
    LinearLayout mChatTopLayout;
    @BindView(R.id.file_size)
    AvatarWidgetView mAvatarWidgetView;

    @BindView(R.id.modified_time)
    UserIconHollowImageView mUserIconView;
    @BindView(R.id.file_count)
    FrameLayout mUserFrameLayoutView;

    @BindView(R.id.current_path_view)
    IconFontTextView iconFontLeftArrow;
    @BindView(R.id.dropdown_navigation_list)
    SVGAImageView mLiveSvgaImageView;
    @BindView(R.id.file_path_list)
    IconFontTextView iconFontRightArrow;

    @BindView(R.id.current_path_scroller)
    LinearLayout innerMessageContainer;

    @BindView(R.id.client_call_micro_recycler_view)
    IconFontTextView mSendStatusIftv;

    @BindView(R.id.path_pane_arrow)
    TextView mContentText;
    @BindView(R.id.path_pane_up_level)
    LiveUserLevelLayout mLiveUserLevelLayout;

    @BindView(R.id.navigation_bar)
    TextView mUserNameText;

    @BindView(R.id.steps)
    LinearLayout mContentLl;

    /**
     * Created lazily by inflateImageStub on the first image message and null until then, which is
     * why hideImageViews and setData check it before use.
     */
    ImageView chatImageView;
    IconFontTextView chatImageDeletedIcon;

    /**
     * Loaded once by loadResources; the follow and guard drawables and colours style the simple
     * guide layouts, and normalTextColor is restored by resetNormalStyle.
     */
    private Drawable normalBackground;
    private Drawable followBackground;
    private Drawable guardBackground;
    private int normalTextColor;
    private int followTextColor;
    private int guardTextColor;
    /**
     * Inflated from a ViewStub by applyComplexGuideLayout the first time a complex guide is shown;
     * the other styles hide it through hideComplexView.
     */
    private View complexView;

    private Drawable bubbleNormal;
    private Drawable bubbleFollow;
    private Drawable bubbleGuard;

    /**
     * Bubble effect id of the bound comment, copied in setData and used by bindBubbleStyle to look
     * up a CommentBubble; it is -1 before any bind.
     */
    private long bubbleId = -1;

    private int minContentSize;

    /**
     * Set by the owner and possibly null; every handler checks for null before calling one.
     */
    private OnUserIconListener userIconListener;
    private OnSendAgainClickListener sendAgainListener;
    private OnImageClickListener imageClickListener;

    private int position;

    /**
     * Comment currently bound. Click handlers read it at click time, and async callbacks compare
     * their captured comment with it so they can skip results meant for an earlier bind.
     */
    private LiveComment comment;

    /**
     * Spinning animator for the sending state, replaced on each status-1 update after
     * cancelSendAnimation has stopped the previous one.
     */
    ObjectAnimator sendRotateAnimator;

    public LiveChatListItem(Context context) {
        this(context, null);
    }

    public LiveChatListItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Sets 5dp vertical padding and the white default text colour, then inflates the layout and
     * binds the views. setupListeners must come after ButterKnife.bind because it attaches
     * handlers to the bound views.
     */
    public LiveChatListItem(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        int padding = DisplayUtils.dpToPx(context, 5);
        setPadding(0, padding, 0, padding);
        minContentSize = DisplayUtils.dpToPx(context, 30);
        defaultTextColor = this.getResources().getColor(com.dorvinia.lizhifm.livebusiness.R.color.color_ffffff);
        inflate(context, com.dorvinia.lizhifm.livebusiness.R.layout.view_live_chat_list_item, this);
        ButterKnife.bind(this);
        setupListeners();
    }

    /**
     * Loads the cached resources and wires the handlers once per view. The handlers read the
     * comment field when tapped, so they always act on whatever comment setData bound last.
     */
    private void setupListeners() {
        loadResources();
        mUserIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userIconListener != null) {
                    userIconListener.onUserIconClick(comment);
                }
            }
        });

        // Returns true so the long press is consumed and no click follows it.
        mUserIconView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (userIconListener != null) {
                    userIconListener.onUserIconLongCLick(comment);
                }
                return true;
            }
        });

        // Only the failed state (2) asks the owner to resend; taps while the comment is sending or
        // after it has been sent do nothing.
        mSendStatusIftv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1: sending, 2: failed, 3: sent
                switch (comment.sendStatus) {
                    case 1:
                        return;
                    case 2:
                        if (sendAgainListener != null) {
                            sendAgainListener.onClick(comment);
                        }
                        break;
                    case 3:
                        break;
                    default:
                        break;
                }
            }
        });
        // Both the content row and the inner bubble open the copy dialog through onLongClick
        // below.
        mContentLl.setOnLongClickListener(this);
        innerMessageContainer.setOnLongClickListener(this);
    }


    /**
     * Shows a list dialog of the chat_message_long_click_options entries for any comment that is
     * not an SVGA gift, and also when no comment is bound. It returns true in every case, so gift
     * rows consume the press without showing anything.
     */
    @Override
    public boolean onLongClick(View v) {

        if (comment == null || !comment.isSvgaGift()) {
            final String[] options = getContext().getResources().getStringArray(com.dorvinia.lizhifm.livebusiness.R.array.chat_message_long_click_options);
            Dialog dialog =
                    CommonDialog.createListDialog(getContext(), getContext().getResources().getString(com.dorvinia.lizhifm.livebusiness.R.string.radio_list_item_more), options, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the option whose text equals the copy string does anything: it
                            // puts mContentText's current text on the clipboard under the app name
                            // label and shows a toast.
                            if (which >= 0 && which < options.length) {
                                String currentOption = options[which];
                                String copy = getContext().getResources().getString(com.dorvinia.lizhifm.livebusiness.R.string.chat_message_long_click_copy);
                                if (currentOption.equals(copy)) {
                                    ClipboardManager clipboard = (ClipboardManager) AppContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                                    if (clipboard != null) {
                                        ClipData clip = ClipData.newPlainText(getResources().getString(com.dorvinia.lizhifm.livebusiness.R.string.app_name), mContentText.getText());
                                        clipboard.setPrimaryClip(clip);
                                        ToastUtils.showToast(getContext(), getContext().getResources().getString(com.dorvinia.lizhifm.livebusiness.R.string.has_copy_chat_content));
                                    }
                                }

                            }
                        }
                    });
            // The view's context must be a BaseActivity; any other context makes this cast throw
            // ClassCastException.
            new DialogShower((BaseActivity) getContext(), dialog).show();
        }
        return true;
    }


    private void loadResources() {
        normalBackground = getResources().getDrawable(com.dorvinia.lizhifm.livebusiness.R.drawable.bg_live_chat_item_for_normal);
        normalTextColor = getResources().getColor(com.dorvinia.lizhifm.livebusiness.R.color.color_66625b);

        followBackground = getResources().getDrawable(com.dorvinia.lizhifm.livebusiness.R.drawable.bg_live_chat_item_for_follow_simple);
        followTextColor = getResources().getColor(com.dorvinia.lizhifm.livebusiness.R.color.white);

        guardBackground = getResources().getDrawable(com.dorvinia.lizhifm.livebusiness.R.drawable.bg_live_chat_item_for_guard_simple);
        guardTextColor = getResources().getColor(com.dorvinia.lizhifm.livebusiness.R.color.white);

        bubbleNormal = getResources().getDrawable(com.dorvinia.lizhifm.livebusiness.R.drawable.live_chat_bubble_item_normal);
        bubbleFollow = getResources().getDrawable(com.dorvinia.lizhifm.livebusiness.R.drawable.live_chat_bubble_item_follow_simple);
        bubbleGuard = getResources().getDrawable(com.dorvinia.lizhifm.livebusiness.R.drawable.live_chat_bubble_item_guard_simple);
    }

    public void setOnUserIconClickListener(OnUserIconListener userIconListener) {
        this.userIconListener = userIconListener;
    }

    /**
     * Requires a non-null comment, since its fields are read at once. The text is set before
     * branching so every branch starts from the new content.
     */
    @Override
    public void setData(int position, final LiveComment comment) {
        this.comment = comment;
        this.position = position;
        this.bubbleId = comment.bubbleEffectId;
        SpannableStringBuilder spannableStringBuilder =
                EmojiManager.getInstance().parse(this.comment.content);

        mContentText.setText(spannableStringBuilder);
        // 1: follow guide, 2: guard guide
        if (this.comment.commentType == 1 || this.comment.commentType == 2) {
            dispatchGuideLayout();
            bindUserInfo();

            mLiveSvgaImageView.setVisibility(GONE);
            mSendStatusIftv.setVisibility(GONE);
            hideImageViews();
            mContentText.setShadowLayer(0, 0, 0, 0);
        } else {
            if (this.comment.isSystemMessage()) {
                applySystemStyle();
            } else {
                // Gift rows skip resetNormalStyle and bindBubbleStyle; applyBubbleSvga hides the
                // text and image children instead.
                if (this.comment.isSvgaGift()) {
                    bindUserInfo();
                    hideComplexView();
                    applyBubbleSvga(this.comment);
                    updateSendStatus();
                } else {
                    // Text and image rows first undo the guide and system changes; bindBubbleStyle
                    // runs last and sets the text again together with the bubble colour.
                    resetNormalStyle();
                    bindUserInfo();
                    if (this.comment.isImage()) {
                        showImageMessage();
                    } else {
                        // Asks the loader to clear any task on the image view before the image
                        // views are hidden for this text row.
                        if (chatImageView != null) {
                            LZImageLoader.getInstance().clearTask(chatImageView);
                        }
                        mContentLl.setVisibility(View.VISIBLE);
                        innerMessageContainer.setVisibility(View.VISIBLE);
                        mContentText.setVisibility(View.VISIBLE);

                        hideImageViews();
                    }
                    updateSendStatus();
                    bindBubbleStyle();
                }
            }
        }
    }

    /**
     * Shows only the gift animation inside mContentLl. If the comment has not been played and its
     * gift is in GiftInfoCache, the view is sized, the SVGA file is loaded by key and URL, and
     * playback is posted when loading completes. If the comment has already been played, the
     * result image is shown instead. An unplayed comment with no cached gift info loads nothing
     * and leaves the gift view as it was.
     */
    private void applyBubbleSvga(final LiveComment liveComment) {
        mContentLl.setVisibility(View.VISIBLE);
        innerMessageContainer.setVisibility(View.GONE);
        mContentText.setVisibility(GONE);
        if (chatImageView != null) {
            chatImageView.setVisibility(View.GONE);
        }
        if (chatImageDeletedIcon != null) {
            chatImageDeletedIcon.setVisibility(View.GONE);
        }
        if (liveComment != null && liveComment.svgaGift != null) {
            final SvgaGiftInfo giftInfo =
                    GiftInfoCache.getInstance().getGiftInfo(liveComment.svgaGift.giftId);

            if (!comment.isSvgaPlayed) {
                if (giftInfo != null) {
                    setSvgaAnimation(giftInfo);
                    SVGAParser parser = new SVGAParser(getContext());
                    SvgaUtils.loadSvga(parser, SvgaUtils.getSvgaKey(giftInfo.svgaUrl), giftInfo.svgaUrl, String.valueOf(giftInfo.svgaUrl), new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(final SVGAVideoEntity videoItem) {

                            // Playback is posted 100ms after parsing finishes and runs on the UI
                            // thread through this view's queue. It uses the comment captured when
                            // the load began, and plays only while the row still shows it.
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (liveComment == comment) {
                                        playSvga(liveComment, videoItem, giftInfo);
                                    }
                                }
                            }, 100);
                        }

                        @Override
                        public void onError() {

                        }
                    });
                }
            } else {
                // already played once: show the final static frame
                setSvgaAnimation(giftInfo);
                showStaticGift(liveComment);
            }
        }
    }

    /**
     * Sizes the gift view from the cached aspect and scale and makes it visible; a null gift info
     * leaves its size and visibility unchanged.
     */
    private void setSvgaAnimation(SvgaGiftInfo giftInfo) {
        if (giftInfo != null) {
            final int[] bubbleSize =
                    computeBubbleSize(giftInfo.aspect,
                            giftInfo.scale);

            mLiveSvgaImageView.setLayoutParams(new LinearLayout.LayoutParams(bubbleSize[0], bubbleSize[1]));
            mLiveSvgaImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops whatever this view was playing before loading the new video item. The callback is
     * attached after startAnimation, and onFinished hands the view to showStaticGift.
     */
    private void playSvga(final LiveComment liveComment, SVGAVideoEntity videoItem, SvgaGiftInfo giftInfo) {

        mLiveSvgaImageView.clearAnimation();
        mLiveSvgaImageView.stopAnimation();

        mLiveSvgaImageView.setVideoItem(videoItem);
        // an index of -1 means there is no result frame, so keep looping
        if (liveComment.svgaGift.resultIndex == -1) {
            mLiveSvgaImageView.setLoops(9999);
        } else {
            mLiveSvgaImageView.setLoops(giftInfo.loops);
        }
        mLiveSvgaImageView.startAnimation();
        mLiveSvgaImageView.setCallback(new SVGACallback() {
            @Override
            public void onPause() {
            }

            @Override
            public void onFinished() {
                showStaticGift(liveComment);
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int i, double v) {
            }

        });
    }

    /**
     * Looks the gift up again by id. When resultIndex is a valid position in resultImages, it
     * displays that image centre-cropped at the computeBubbleSize size and marks the comment as
     * played, so later binds skip the animation. For example, resultIndex 2 with three result
     * images shows the third image, while resultIndex -1 or 3 fails the range check.
     */
    private void showStaticGift(LiveComment liveComment) {
        if (liveComment != null && liveComment.svgaGift != null && mLiveSvgaImageView != null) {
            final long giftId = liveComment.svgaGift.giftId;
            final SvgaGiftInfo giftInfo =
                    GiftInfoCache.getInstance().getGiftInfo(giftId);
            final int index =
                    liveComment.svgaGift.resultIndex;
            if (giftInfo != null && index >= 0 && index < giftInfo.resultImages.size()) {
                final int[] bubbleSize =
                        computeBubbleSize(giftInfo.aspect, giftInfo.scale);

                ImageLoaderOptions.Builder optionsBuilder =
                        new ImageLoaderOptions.Builder()
                                .centerCrop()
                                .diskCache()
                                .setTargetSize(bubbleSize[0], bubbleSize[1])
                                .placeholder(com.dorvinia.lizhifm.livebusiness.R.drawable.default_image);

                LZImageLoader.getInstance()
                        .displayImageWithoutChangeUrl(giftInfo.resultImages.get(index),
                                mLiveSvgaImageView, optionsBuilder.build());
                liveComment.isSvgaPlayed = true;

            } else {
                // Without a usable result image, isSvgaPlayed stays false, so a later bind of this
                // comment parses and animates it again. Here the view is stopped, restarted and
                // its loop count set to 0.
                mLiveSvgaImageView.clearAnimation();
                mLiveSvgaImageView.stopAnimation();

                mLiveSvgaImageView.startAnimation();
                mLiveSvgaImageView.setLoops(0);
            }
        }
    }

    /**
     * Undoes what the guide and system styles change: it hides the arrows, removes the guide click
     * handler, clears the text width cap and the nine-patch minimum width, and restores the normal
     * text colour with no shadow. bindBubbleStyle, which always follows this method in setData,
     * sets the background.
     */
    private void resetNormalStyle() {
        mLiveSvgaImageView.setVisibility(GONE);

        mUserIconView.setVisibility(View.VISIBLE);
        mUserFrameLayoutView.setVisibility(View.VISIBLE);
        mChatTopLayout.setVisibility(View.VISIBLE);
        iconFontLeftArrow.setVisibility(View.GONE);
        iconFontRightArrow.setVisibility(View.GONE);
        innerMessageContainer.setOnClickListener(null);
        mContentLl.setVisibility(View.VISIBLE);
        innerMessageContainer.setVisibility(View.VISIBLE);
        mContentText.setVisibility(View.VISIBLE);
        mContentText.setMaxWidth(noMaxWidth);
        mContentText.setMinWidth(0);
        mContentText.setTextColor(normalTextColor);
        mContentText.setShadowLayer(0, 0, 0, 0);

        hideComplexView();
    }

    /**
     * White fallback colour read in the constructor, used by bindBubbleStyle when neither the
     * bubble nor the comment gives a usable colour.
     */
    private int defaultTextColor;

    /**
     * Takes the text colour and an optional image URL from the CommentBubble registered for
     * bubbleId, or only the comment's own colour when no bubble is found.
     */
    private void bindBubbleStyle() {
        CommentBubble bubble = BubbleEffectManager.getInstance()
                .getBubble(bubbleId);

        // This sets the text again from the comment content with its emoji spans parsed.
        mContentText.setText(EmojiManager.getInstance().parse(comment.content));
        String url = null;
        long color;
        if (bubble == null) {
            color = comment.getTextColor();
        } else {
            color = bubble.textColor;
            url = bubble.imageUrl;
        }

        // A bubble image URL loads asynchronously and becomes a nine-patch background when it
        // arrives while the row still shows the same comment. The plain normal bubble is set at
        // once in both cases. The text colour is applied right away in both cases.
        boolean hasBubble = !TextUtils.isEmpty(url);
        if (hasBubble) {
            innerMessageContainer.setBackground(ContextCompat.getDrawable(getContext(), com.dorvinia.lizhifm.livebusiness.R.drawable.bg_live_comment_bubble_normal));
            final LiveComment boundComment = comment;
            ImageLoader.getInstance().load(url)
                    .into(new ImageLoadingListener() {
                        @Override
                        public void onException(String url, View view, Exception e) {
                        }

                        @Override
                        public void onResourceReady(String url, View view, Bitmap resource) {
                            if (boundComment == comment) {
                                onBubbleLoaded(url, resource);
                            }
                        }
                    });
        } else {
            innerMessageContainer.setBackground(ContextCompat.getDrawable(getContext(), com.dorvinia.lizhifm.livebusiness.R.drawable.bg_live_comment_bubble_normal));
        }
        setCommentTextColor(color, defaultTextColor);
    }

    /**
     * Formats a positive colour as hex after '#' and parses it, so 0xFFFF0000 gives "#ffff0000"
     * and 0xFF0000 gives "#ff0000". Long.toHexString drops leading zeros, so 0x00FF00 becomes
     * "#ff00", which Color.parseColor rejects; the exception is caught and the default colour is
     * used. Zero or negative values go straight to the default.
     */
    private void setCommentTextColor(long color, int defaultColor) {
        if (color > 0) {
            try {
                String colorHexString = String.format("#%s", Long.toHexString(color));
                mContentText.setTextColor(Color.parseColor(colorHexString));
            } catch (Exception e) {
                e.printStackTrace();
                mContentText.setTextColor(defaultColor);
            }
        } else {
            mContentText.setTextColor(defaultColor);
        }
    }

    /**
     * Receives the nine-patch built from a bubble bitmap; a null result leaves the plain bubble
     * that bindBubbleStyle set.
     */
    private NineDrawableTool.LoadNineImagetListener nineImageListener
            = new NineDrawableTool.LoadNineImagetListener() {
        @Override
        public void onLoadSuccess(NinePatchDrawable nine) {
            if (nine != null) {
                mContentText.setMinWidth(minBubbleWidth);
                innerMessageContainer.setBackground(nine);
            }
        }
    };

    /**
     * Converts the loaded bubble bitmap into a nine-patch through NineDrawableTool; the result
     * arrives in nineImageListener.
     */
    private void onBubbleLoaded(String url, Bitmap resource) {
        NineDrawableTool.loadNinePatch(getContext(), resource, nineImageListener);
    }

    public LiveComment getData() {
        return comment;
    }

    /**
     * Shows the avatar block for any comment and passes the user, possibly null, to the icon view.
     * Name, levels and avatar widget are updated only when a user is present; the widget loads
     * with the same 1002 argument that onVoiceRoomEvent uses to refresh it.
     */
    private void bindUserInfo() {
        LiveUser user = comment.user;

        mUserIconView.setUser(user);
        mUserIconView.setVisibility(View.VISIBLE);
        mUserFrameLayoutView.setVisibility(View.VISIBLE);
        mChatTopLayout.setVisibility(View.VISIBLE);

        if (user != null) {
            mUserNameText.setVisibility(View.VISIBLE);
            mUserNameText.setText(EmojiManager.getInstance().parse(user.name));
            mLiveUserLevelLayout.setUserLevels(user);
            mAvatarWidgetView.loadWidget(1002, user.id);
        }
    }

    private void showImageMessage() {
        mContentLl.setVisibility(View.VISIBLE);
        innerMessageContainer.setVisibility(View.GONE);
        mContentText.setVisibility(View.GONE);
        inflateImageStub();
        // state 2: the image was deleted
        if (comment.imageState == 2) {
            chatImageView.setVisibility(View.GONE);
            chatImageDeletedIcon.setVisibility(View.VISIBLE);
        } else {
            chatImageDeletedIcon.setVisibility(View.GONE);
            chatImageView.setVisibility(View.VISIBLE);
            float aspect = 0;
            ImageLoaderOptions.Builder optionsBuilder =
                    new ImageLoaderOptions.Builder().centerCrop()
                            .diskCache()
                            .setCornerRadius(imageRadius)
                            .placeholder(com.dorvinia.lizhifm.livebusiness.R.drawable.default_image);

            if (comment.baseMedia != null) {
                BaseMedia photo = comment.baseMedia;
                // A zero width leaves the aspect at 0, which computeImageSize treats as a very
                // wide image.
                if (photo.width != 0) {
                    aspect = (float) photo.height / photo.width;
                }
                String url = photo.getPath();
                if (!url.startsWith("http")) {
                    url = "file://" + photo.getPath();
                }
                final int[] imageSize =
                        computeImageSize(aspect, chatImageView);

                optionsBuilder.setTargetSize(imageSize[0], imageSize[1]);
                LZImageLoader.getInstance()
                        .displayImageWithoutChangeUrl(url, chatImageView, optionsBuilder.build());
            } else if (comment.image != null) {
                DetailImage detailImageInfo = comment.image;
                aspect = detailImageInfo.aspect;

                String url = detailImageInfo.url;

                final int[] imageSize =
                        computeImageSize(aspect, chatImageView);

                optionsBuilder.setTargetSize(imageSize[0], imageSize[1]);
                LZImageLoader.getInstance()
                        .displayImage(url, chatImageView, optionsBuilder.build());
            }
            // Sizes the view again with the final aspect. When neither baseMedia nor image is set,
            // the aspect stays 0, so the view becomes maxImageSize wide and half as high.
            computeImageSize(aspect, chatImageView);
        }
    }

    /**
     * Inflates the image stub on the first call only and reuses those views afterwards. Click
     * handlers are set on every call, and both the image and the deleted icon pass chatImageView
     * to the listener.
     */
    private void inflateImageStub() {
        if (chatImageView == null) {
            View rootView = ((ViewStub) findViewById(com.dorvinia.lizhifm.livebusiness.R.id.live_chat_item_image_stub)).inflate();
            chatImageView = (ImageView) rootView.findViewById(com.dorvinia.lizhifm.livebusiness.R.id.chat_image);
            chatImageDeletedIcon = (IconFontTextView) rootView.findViewById(com.dorvinia.lizhifm.livebusiness.R.id.chat_image_deleted_icon);
        }
        chatImageDeletedIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageClickListener != null) {
                    imageClickListener.onClick(chatImageView);
                }

            }
        });
        chatImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imageClickListener != null) {
                    imageClickListener.onClick(chatImageView);
                }
            }
        });
    }

    /**
     * The null checks cover rows that have never shown an image, where the stub is still
     * uninflated.
     */
    private void hideImageViews() {
        if (chatImageView != null) {
            chatImageView.setVisibility(View.GONE);
        }
        if (chatImageDeletedIcon != null) {
            chatImageDeletedIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Styles a notice with no avatar, background, send status or gift view. It uses horizontal
     * padding only, a 1dp shadow offset 1dp down, and the comment's colour with color_10bfaf as
     * the fallback. The pre-JELLY_BEAN branch uses setBackgroundDrawable because setBackground was
     * added in API 16.
     */
    private void applySystemStyle() {
        mLiveSvgaImageView.setVisibility(GONE);
        iconFontLeftArrow.setVisibility(View.GONE);
        iconFontRightArrow.setVisibility(View.GONE);
        mSendStatusIftv.setVisibility(View.GONE);
        innerMessageContainer.setOnClickListener(null);
        mUserIconView.setVisibility(View.GONE);
        mUserFrameLayoutView.setVisibility(View.GONE);
        mChatTopLayout.setVisibility(View.GONE);
        hideImageViews();
        mContentLl.setVisibility(View.VISIBLE);
        innerMessageContainer.setVisibility(View.VISIBLE);
        mContentText.setVisibility(View.VISIBLE);
        mContentText.setMaxWidth(noMaxWidth);
        innerMessageContainer.setPadding(plainPadding, 0, plainPadding, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            innerMessageContainer.setBackground(null);
        } else {
            innerMessageContainer.setBackgroundDrawable(null);
        }
        setCommentTextColor(comment.getTextColor(), getResources().getColor(com.dorvinia.lizhifm.livebusiness.R.color.color_10bfaf));
        mContentText.setShadowLayer(DisplayUtils.dpToPx(getContext(), 1), 0, DisplayUtils.dpToPx(getContext(), 1),
                getResources().getColor(com.dorvinia.lizhifm.livebusiness.R.color.color_80000000));
        hideComplexView();
    }

    /**
     * Chooses the simple or complex guide UI for follow (type 1) and guard (type 2) comments;
     * resolveGuideType falls back to the simple UI (0) when no test data is available.
     */
    private void dispatchGuideLayout() {
        LogUtils.info("live-引导分发器");
        switch (resolveGuideType(0)) {
            case 0:
                if (comment.commentType == 1) {
                    applyFollowGuideLayout();
                } else if (comment.commentType == 2) {
                    applyGuardGuideLayout();
                }
                break;
            case 1:
                if (comment.commentType == 1 || comment.commentType == 2) {
                    applyComplexGuideLayout();
                }
                break;
            default:
                break;
        }
    }

    // 0: simple guide UI, 1: complex guide UI, chosen by A/B test
    private int resolveGuideType(int defaultType) {
        // Reads the host's business group: an A/B result of 0 maps to 0 and any other result to 1.
        // Without the group or its live section, the caller's default is returned.
        BusinessGroupEntity businessGroupEntity = ModuleServiceUtil.HostService.hostModule.getBusinessGroupEntity();
        if (businessGroupEntity != null && businessGroupEntity.live != null) {
            return ModuleServiceUtil.HostService.hostModule.getABTest(businessGroupEntity.live.guideUITestId) == 0 ?
                    0 : 1;
        }
        return defaultType;
    }

    /**
     * Draws the follow prompt as a width-capped bubble with the follow background, white text and
     * icon-font arrows on both sides; tapping the bubble runs handleFollowClick. The click handler
     * stays on the container until resetNormalStyle or applySystemStyle clears it.
     */
    private void applyFollowGuideLayout() {
        LogUtils.info("live- 关注引导-简单UI");
        mUserIconView.setVisibility(View.VISIBLE);
        mUserFrameLayoutView.setVisibility(View.VISIBLE);
        mChatTopLayout.setVisibility(View.VISIBLE);

        iconFontLeftArrow.setVisibility(View.VISIBLE);
        iconFontLeftArrow.setText(getResources().getString(com.dorvinia.lizhifm.livebusiness.R.string.live_follow_item_left_icon));

        mContentLl.setVisibility(View.VISIBLE);
        innerMessageContainer.setVisibility(View.VISIBLE);
        mContentText.setVisibility(View.VISIBLE);
        mContentText.setMaxWidth(followBubbleMaxWidth);
        innerMessageContainer.setPadding(bubblePaddingLeft, bubbleMarginV, bubblePaddingRight, bubbleMarginV);
        innerMessageContainer.setBackground(followBackground);
        mContentText.setTextColor(followTextColor);

        iconFontRightArrow.setVisibility(View.VISIBLE);
        iconFontRightArrow.setText(getResources().getString(com.dorvinia.lizhifm.livebusiness.R.string.live_follow_item_right_icon));
        innerMessageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleFollowClick();
            }
        });
        hideComplexView();
    }

    /**
     * Checks the current live's jockey in LiveCacheManager. If the jockey is already followed, it
     * shows the success toast and posts LiveSubscribeChangedEvent(0). Otherwise, including when
     * the live is not cached, it posts LiveFollowGuideEvent.
     */
    private void handleFollowClick() {
        Live live = LiveCacheManager.getInstance().getLive(LivePlayerHelper.getInstance().getLiveId());

        boolean isSubscribe = live != null ? StrUtils.isSubscribed(live.jockey) : false;
        if (isSubscribe) {
            ToastUtils.showToast(getContext(), getResources().getString(com.dorvinia.lizhifm.livebusiness.R.string.follow_success));
            EventBus.getDefault().post(new LiveSubscribeChangedEvent(0));
        } else {
            EventBus.getDefault().post(new LiveFollowGuideEvent());
        }
    }

    /**
     * Posts the guard guide event; the row does nothing else itself.
     */
    private void handleGuardClick() {
        EventBus.getDefault().post(new LiveGuardGuideEvent());
    }

    /**
     * The null check covers views whose complex stub was never inflated.
     */
    private void hideComplexView() {
        if (complexView != null) {
            complexView.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same layout as the follow guide but with the guard background, colour and arrow
     * glyphs, and sends taps to handleGuardClick.
     */
    private void applyGuardGuideLayout() {
        LogUtils.info("live- 守护引导-简单UI");
        mUserIconView.setVisibility(View.VISIBLE);
        mUserFrameLayoutView.setVisibility(View.VISIBLE);
        mChatTopLayout.setVisibility(View.VISIBLE);
        iconFontLeftArrow.setVisibility(View.VISIBLE);
        iconFontLeftArrow.setText(getResources().getString(com.dorvinia.lizhifm.livebusiness.R.string.live_guard_item_left_icon));

        mContentLl.setVisibility(View.VISIBLE);
        innerMessageContainer.setVisibility(View.VISIBLE);
        mContentText.setVisibility(View.VISIBLE);
        mContentText.setMaxWidth(followBubbleMaxWidth);
        innerMessageContainer.setPadding(bubblePaddingLeft, bubbleMarginV, bubblePaddingRight, bubbleMarginV);
        innerMessageContainer.setBackground(guardBackground);
        mContentText.setTextColor(guardTextColor);

        iconFontRightArrow.setVisibility(View.VISIBLE);
        iconFontRightArrow.setText(getResources().getString(com.dorvinia.lizhifm.livebusiness.R.string.live_guard_item_right_icon));
        innerMessageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleGuardClick();
            }
        });
        hideComplexView();
    }

    /**
     * Hides the normal content row and shows the complex card instead, inflating it on first use.
     * Follow cards show the comment text as the tip, and guard cards fall back to
     * live_guardian_intro_default when the content is empty. The card's click handler is replaced
     * on every call so it matches the current comment type.
     */
    private void applyComplexGuideLayout() {
        LogUtils.info("live- 关注、守护引导-复杂UI");
        mUserIconView.setVisibility(View.VISIBLE);
        mUserFrameLayoutView.setVisibility(View.VISIBLE);
        mChatTopLayout.setVisibility(View.VISIBLE);

        if (mContentLl != null) {
            mContentLl.setVisibility(View.GONE);
        }

        if (complexView == null) {
            ViewStub viewStub = (ViewStub) findViewById(com.dorvinia.lizhifm.livebusiness.R.id.complexContainer);
            complexView = viewStub.inflate();
        }

        complexView.setVisibility(View.VISIBLE);
        complexView.setClickable(true);
        TextView title = (TextView) complexView.findViewById(com.dorvinia.lizhifm.livebusiness.R.id.tv_tile);
        TextView tip = (TextView) complexView.findViewById(com.dorvinia.lizhifm.livebusiness.R.id.tv_content);
        TextView option = (TextView) complexView.findViewById(com.dorvinia.lizhifm.livebusiness.R.id.tv_option);

        String content = comment.content;

        if (comment.commentType == 1) {
            title.setText(getResources().getString(com.dorvinia.lizhifm.livebusiness.R.string.live_follow_tip_title));
            option.setText(getResources().getString(com.dorvinia.lizhifm.livebusiness.R.string.live_user_plus));
            complexView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleFollowClick();
                }
            });

            LogUtils.info("live- 关注-复杂UI");
        } else if (comment.commentType == 2) {
            title.setText(getResources().getString(com.dorvinia.lizhifm.livebusiness.R.string.live_guard_tip_title));
            option.setText(getResources().getString(com.dorvinia.lizhifm.livebusiness.R.string.live_user_guard));
            complexView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleGuardClick();
                }
            });
            content = TextUtils.isEmpty(content) ?
                    getResources().getString(com.dorvinia.lizhifm.livebusiness.R.string.live_guardian_intro_default) : content;

            LogUtils.info("live- 守护-复杂UI");
        } else {
            complexView.setOnClickListener(null);
        }

        SpannableStringBuilder spannableStringBuilder =
                EmojiManager.getInstance().parse(content);

        tip.setText(spannableStringBuilder);
    }

    /**
     * State 1 (sending) spins the refresh glyph one turn per second with no end, and the old
     * animator is cancelled first so only one spins. State 2 (failed) shows the failure glyph,
     * which the click handler in setupListeners turns into a resend. State 3 and unknown values
     * hide the indicator.
     */
    public void updateSendStatus() {
        switch (comment.sendStatus) {
            case 1:
                mSendStatusIftv.setVisibility(View.VISIBLE);
                mSendStatusIftv.setText(getContext().getString(com.dorvinia.lizhifm.livebusiness.R.string.ic_refresh));
                cancelSendAnimation();

                sendRotateAnimator = ObjectAnimator.ofFloat(mSendStatusIftv, "rotation", 0.0f, 360f);
                sendRotateAnimator.setDuration(1000L);
                sendRotateAnimator.setRepeatCount(-1);
                // setAutoCancel needs API 18; with it, starting this animator cancels any other
                // ObjectAnimator already animating the same view's rotation.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    sendRotateAnimator.setAutoCancel(true);
                }

                sendRotateAnimator.start();
                break;
            case 2:
                cancelSendAnimation();

                mSendStatusIftv.setVisibility(View.VISIBLE);
                mSendStatusIftv.setText(getContext().getString(com.dorvinia.lizhifm.livebusiness.R.string.ic_my_live_send_status_fail));
                break;
            case 3:
                cancelSendAnimation();

                mSendStatusIftv.setVisibility(View.GONE);
                break;
            default:
                cancelSendAnimation();
                mSendStatusIftv.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Removes the listeners first, so end(), which moves the rotation to its final 360 degrees,
     * and then cancel() stop the spin without notifying anyone.
     */
    private void cancelSendAnimation() {
        if (sendRotateAnimator != null) {
            mSendStatusIftv.clearAnimation();
            sendRotateAnimator.removeAllListeners();
            sendRotateAnimator.end();
            sendRotateAnimator.cancel();
        }
    }

    /**
     * Returns the position passed to the last setData call.
     */
    public int getPosition() {
        return position;
    }

    /**
     * Writes the size into the image view's own layout params and returns it; the aspect is height
     * divided by width. With maxImageSize at 480px, aspect 3 (over 2) gives 240 by 480, aspect 1.5
     * gives 320 by 480, aspect 0.75 gives 480 by 360, and aspect 0.25 (under 0.5) gives 480 by
     * 240.
     */
    private int[] computeImageSize(float aspect, ImageView imageView) {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (aspect >= 1.0f) {
            if (aspect > 2.0f) {
                params.width = (int) (maxImageSize / 2.0f);
                params.height = maxImageSize;
            } else {
                params.height = maxImageSize;
                params.width = (int) (params.height / aspect);
            }
        } else {
            if (aspect < 0.5) {
                params.width = maxImageSize;
                params.height = (int) (maxImageSize / 2.0f);
            } else {
                params.width = maxImageSize;
                params.height = (int) (params.width * aspect);
            }
        }

        return new int[]{params.width, params.height};
    }

    /**
     * Width is baseSize times aspect times scale and height is baseSize times scale, both
     * truncated to int. With baseSize at 48px, aspect 2 and scale 3, the result is 288 by 144.
     */
    private int[] computeBubbleSize(float aspect, float scale) {
        int width = (int) (baseSize * aspect * scale);
        int height = (int) (baseSize * scale);

        return new int[]{width, height};
    }

    public void setOnSendAgainClickListener(OnSendAgainClickListener listener) {
        this.sendAgainListener = listener;
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.imageClickListener = listener;
    }

    /**
     * Registers with EventBus only while attached; the isRegistered check avoids the exception
     * EventBus throws when the same subscriber registers twice, as when the view is attached
     * again.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Unregisters so the bus no longer holds this view, and releases the avatar widget.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mAvatarWidgetView.release();
    }

    /**
     * Runs on the main thread. For each user id in the event that equals the bound comment's user
     * id, it reloads the avatar widget with the same arguments that bindUserInfo uses.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoiceRoomEvent(AvatarWidgetEvent event) {
        LogUtils.debug("event is %s", event);
        if (event != null) {
            for (Long userId : (List<Long>) (List) event.userIds) {
                if (comment != null && comment.user != null && userId == comment.user.id) {
                    mAvatarWidgetView.loadWidget(1002, userId);
                }
            }
        }
    }

    /**
     * Receives the bound comment when the avatar is tapped or long-pressed.
     */
    public interface OnUserIconListener {
        void onUserIconClick(LiveComment data);

        void onUserIconLongCLick(LiveComment data);
    }

    /**
     * Called only when the failed-send indicator is tapped.
     */
    public interface OnSendAgainClickListener {
        void onClick(LiveComment data);
    }

    /**
     * onClick receives chatImageView whether the image or the deleted icon was tapped.
     */
    public interface OnImageClickListener {
        void onClick(View view);

        void removeListener();
    }
}
