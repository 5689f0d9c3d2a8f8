/*
 * One row of a guest call list. setData fills rank, avatar, name, gender mark and level icons from
 * a FunGuestItem, plus a connect button for selected guests. The row keeps the position and item
 * from the latest setData and hands them to whichever listener is registered when the button or
 * avatar is clicked. Every constructor reaches the three-argument one, whose init inflates and
 * binds the child views.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvinia.lizhifm.mine.views.ICustomLayout;
import com.dorvinia.lizhifm.common.base.listeners.live.IItemView;
import com.dorvinia.lizhifm.common.base.utils.imageloader.ImageLoader;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DisplayUtils;
import com.dorvinia.lizhifm.livebusiness.common.views.LiveUserLevelLayout;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.FunGuestItem;

public class LiveFunCallItemView extends ConstraintLayout implements ICustomLayout, IItemView<FunGuestItem> {

  /**
   * These fields are filled when init calls ButterKnife.bind and are null before that.
   */
  @BindView(com.dorvinia.lizhifm.R.id.card_rank2)    TextView mGender;
  @BindView(R.id.cl02)         LiveUserLevelLayout mLevels;
  @BindView(R.id.iv_rank2)     TextView mConnectView;
  @BindView(com.dorvinia.lizhifm.R.id.tv_userName03) TextView mRank;
  @BindView(com.dorvinia.lizhifm.R.id.tv_medal3)     TextView mName;
  @BindView(com.dorvinia.lizhifm.R.id.iv_medal3)     ImageView mAvatar;

  /** ---------- 定义的监听 ---------- */

  /**
   * 连接按钮状态改变监听（同意/断开）
   */
  private OnConnectChangedClickListener connectChangedListener;
  /**
   * Item 的监听
   */
  private OnLiveFunCallItemListener     itemListener;
  /**
   * item
   */
  private FunGuestItem                    item;
  /**
   * item position
   */
  private int                           position;


  public LiveFunCallItemView(Context context) {
    this(context, null);
  }

  public LiveFunCallItemView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LiveFunCallItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs, defStyleAttr);
  }

  @Override
  public void init(Context context, AttributeSet attrs, int defStyleAttr) {
    // The layout is inflated straight into this view before ButterKnife.bind, because binding
    // looks the child views up and they must exist first. The row is then sized to full width and
    // 60dp height.
    inflate(context, getLayoutRes(), this);
    ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(
        LayoutParams.MATCH_PARENT,
        DisplayUtils.dpToPx(context, 60));
    setLayoutParams(lp);

    ButterKnife.bind(this);
  }

  @Override
  public int getLayoutRes() {
    return R.layout.item_call_list_item;
  }

  @Override
  public void setData(int position, @NonNull FunGuestItem item) {
    this.position = position;
    this.item = item;
    // Ranks are 1-based: position 0 shows 1, position 4 shows 5.
    mRank.setText(String.valueOf(position + 1));
    // The avatar is center-cropped into a circle, with the default cover as placeholder while it
    // loads.
    ImageLoader.getInstance()
        .load(item.user != null ? item.user.portrait : "")
        .placeholder(R.drawable.default_user_cover)
        .circle()
        .centerCrop()
        .into(mAvatar);
    mName.setText(item.user != null ? item.user.name : "");

    // 设置男女
    mGender.setText(item.user != null ?
        item.user.isMale() ? R.string.ic_male : R.string.ic_female : R.string.empty);
    // With a null user the gender text is the empty string resource, and the color falls to the
    // fd6f8a one because this condition is false.
    mGender.setTextColor(getResources().getColor(
        (item.user != null && item.user.isMale()) ?
            R.color.color_40c4db : R.color.color_fd6f8a)
    );

    // 设置用户等级图标
    mLevels.setUserLevels(item.user);

    // 设置接听按钮状态
    if (item.selected) {
      // The button is shown only for selected items and hidden otherwise, so a reused row never
      // keeps a button from an earlier guest.
      mConnectView.setVisibility(VISIBLE);
      // Seat 3 picks the fe5353 capsule; any other seat, such as 0, picks the 00c853 one.
      boolean pass = (item.seat == 3);
      mConnectView.setBackgroundResource(pass ?
          R.drawable.shape_fe5353_capsule :  // 断开按钮背景
          R.drawable.shape_00c853_capsule);  // 同意按钮背景
      mConnectView.setText(R.string.live_entmode_accept);
    } else {
      mConnectView.setVisibility(GONE);
    }
  }

  /** ---------- 各种监听实现 ---------- */

  @OnClick(R.id.iv_rank2)
  void onConnectChangedClick(TextView view) {
    // Clicks are dropped when no listener is set. The listener gets the position and item from the
    // latest setData, or 0 and null before the first call.
    if (connectChangedListener != null) {
      connectChangedListener.onConnectChangedClick(position, item, view);
    }
  }

  @OnClick(com.dorvinia.lizhifm.R.id.iv_medal3)
  void onItemAvatarClick(View view) {
    if (itemListener != null) {
      itemListener.onItemAvatarClick(position, item, view);
    }
  }

  public void setOnConnectChangedClickListener(
      OnConnectChangedClickListener connectChangedListener) {
    this.connectChangedListener = connectChangedListener;
  }

  public void setItemListener(OnLiveFunCallItemListener itemListener) {
    this.itemListener = itemListener;
  }

  /**
   * Callbacks receive the row's stored position and item, not values read from the clicked view.
   */
  public interface OnConnectChangedClickListener {

    /**
     * 当同意或者断开按钮被点击时的回调
     * @param view
     */
    void onConnectChangedClick(int position, FunGuestItem item, TextView view);
  }

  public interface OnLiveFunCallItemListener {

    /**
     * 当 item 的头像被点击时回调
     * @param view
     */
    void onItemAvatarClick(int position, FunGuestItem item, View view);
  }
}
