/*
 * A list row pairing a guest on the left with the guest they picked on the right in a like-moment
 * round, built from a LiveFunGuestLikeItem. setData fills the left user and lets setRightUserInfo
 * fill the right one when a selection exists. The like-moment state then decides which of the
 * status text, relation icon and right-side views are visible. Seats are shown 1-based, and every
 * branch sets each of these visibilities, so a reused row fully takes on the new state.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.mine.views.ICustomLayout;
import com.dorvinia.lizhifm.common.base.utils.imageloader.ImageLoader;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DisplayUtils;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunGuestLikeItem;

public class MyFunLikeMomentItemView extends ConstraintLayout implements ICustomLayout {

  @BindView(R.id.fun_like_moment_item_left_avatar)
  ImageView         mLeftAvatar;
  @BindView(R.id.fun_like_moment_item_left_name)
  EmojiTextView        mLeftName;
  @BindView(R.id.fun_like_moment_item_left_rank)
  TextView mLeftRank;
  @BindView(R.id.fun_like_moment_item_right_avatar)
  ImageView         mRightAvatar;
  @BindView(R.id.fun_like_moment_item_right_name)
  EmojiTextView        mRightName;
  @BindView(R.id.fun_like_moment_item_right_rank)
  TextView mRightRank;
  @BindView(R.id.fun_like_moment_item_relation)
  IconFontTextView       mRelation;
  @BindView(R.id.fun_like_moment_item_status)
  TextView mStatus;

  public MyFunLikeMomentItemView(Context context) {
    this(context, null);
  }

  public MyFunLikeMomentItemView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MyFunLikeMomentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs, defStyleAttr);
  }

  @Override
  public void init(Context context, AttributeSet attrs, int defStyleAttr) {
    inflate(context, getLayoutRes(), this);
    ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(
        LayoutParams.MATCH_PARENT,
        DisplayUtils.dpToPx(context, 60));
    setLayoutParams(lp);

    ButterKnife.bind(this);
  }

  @Override
  public int getLayoutRes() {
    return R.layout.item_fun_like_moment_item;
  }

  public void setData(@NonNull LiveFunGuestLikeItem item) {
    // Any missing part leaves the row untouched, so a recycled row keeps whatever it showed
    // before.
    if (item == null || item.guest == null || item.likeMoment == null) {
      return;
    }

    ImageLoader.getInstance()
        .load(item.guest != null ? item.guest.portrait : "")
        .placeholder(R.drawable.default_user_cover)
        .circle()
        .into(mLeftAvatar);
    mLeftName.setText(item.guest.name);
    // Seat is zero-based: seat 2 is shown as 3 followed by the mic-number text.
    mLeftRank.setText((item.likeMoment.seat + 1) + getContext().getString(R.string.live_fun_mic_num));

    // Called before the state switch, so the right-side views are filled even when the switch then
    // hides them.
    setRightUserInfo(item);

    // The color is reset on every call because state 3 dims it; without this a reused row would
    // keep the dimmed color in other states.
    mStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ffffff));
    switch (item.likeMoment.userLikeMomentState) {
      // States 0 and 1 look the same: selecting text, no relation icon and no right user.
      case 0:
        mStatus.setVisibility(VISIBLE);
        mStatus.setText(R.string.live_likemoment_selecting);
        mRelation.setVisibility(GONE);
        setRightUserVisible(GONE);
        break;
      case 1:
        mStatus.setVisibility(VISIBLE);
        mStatus.setText(R.string.live_likemoment_selecting);
        mRelation.setVisibility(GONE);
        setRightUserVisible(GONE);
        break;
      case 2:
        mStatus.setVisibility(GONE);
        mRelation.setVisibility(VISIBLE);
        setRightUserVisible(VISIBLE);
        // Only 0 picks the one-way icon; every other value falls through to the mutual one.
        if (item.likeMoment.selectResult == 0) {
          // 表示喜欢
          mRelation.setText(R.string.ic_entmode_a_choose_b);
        } else {
          // 互喜欢
          mRelation.setText(R.string.ic_entmode_a_and_b);
        }
        break;
      case 3:
        mStatus.setVisibility(VISIBLE);
        // The give-up state is the only one that changes the status color.
        mStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.color_30_ffffff));
        mStatus.setText(R.string.live_likemoment_give_up);
        mRelation.setVisibility(GONE);
        setRightUserVisible(GONE);
        break;
      // Unknown states hide the status, the relation and the right user, leaving only the left
      // side.
      default:
        mStatus.setVisibility(GONE);
        mRelation.setVisibility(GONE);
        setRightUserVisible(GONE);
        break;
    }
  }

  /**
   * The right avatar, name and rank always toggle together.
   */
  private void setRightUserVisible(int visible) {
    mRightAvatar.setVisibility(visible);
    mRightName.setVisibility(visible);
    mRightRank.setVisibility(visible);
  }

  private void setRightUserInfo(@NonNull LiveFunGuestLikeItem item) {
    // Without a selected user the right views keep their earlier content. The method reads
    // likeMoment unchecked, relying on setData having already rejected a null one.
    if (item == null || item.selectedUser == null) {
      return;
    }

    ImageLoader.getInstance()
        .load(item.selectedUser != null ? item.selectedUser.portrait : "")
        .placeholder(R.drawable.default_user_cover)
        .circle()
        .into(mRightAvatar);
    mRightName.setText(item.selectedUser.name);
    // selectedSeat is shown 1-based, the same way as the left seat.
    mRightRank.setText((item.likeMoment.selectedSeat + 1) + getContext().getString(R.string.live_fun_mic_num));
  }
}
