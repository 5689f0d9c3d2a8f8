/*
 * Form for a real name and an identity number, with a popup that switches between an identity card
 * and another document type. Two text watchers keep the next button dimmed and unclickable until
 * both trimmed fields are non-empty. A click on next then requires 18 characters when isIdCard is
 * set, and otherwise passes the name, number and card flag to the listener. The popup writes
 * isIdCard and the click handler reads it. onCreateView runs initViews before bindNextButton,
 * because bindNextButton uses nextStepView.
 */
package com.dorvinia.lizhifm.activities.account.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DisplayUtils;
import com.dorvinia.lizhifm.common.base.utils.PopupLocationUtils;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.InterpretEditLineItem;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;

public class InputIdentityTextFragment
  extends BaseFragment
{
  private InterpretEditLineItem idItem;
  /**
   * Starts in identity-card mode; only in this mode is the length of the number checked.
   */
  private boolean isIdCard = true;
  private IconFontTextView identitySelectBtn;
  private RelativeLayout identitySelectLayout;
  private TextView identitySelectType;
  private TextView identityTip;
  /**
   * May be null, in which case a click that passes the checks does nothing more.
   */
  private OnInputIdentityTextFragment listener;
  private InterpretEditLineItem nameItem;
  private View nextStepView;
  
  /**
   * Sets the next-step handler; nextStepView must already be set by initViews.
   */
  private void bindNextButton()
  {
    this.nextStepView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View paramAnonymousView)
      {
        NBSEventTraceEngine.onClickEventEnter(paramAnonymousView, this);
        // Both values are trimmed, so outer spaces never count: a 19-character entry with one
        // leading space trims to 18 and passes.
        String name = InputIdentityTextFragment.this.nameItem.getEditString().trim();
        String str = InputIdentityTextFragment.this.idItem.getEditString().trim();
        // An identity card number must have 18 characters
        if ((InputIdentityTextFragment.this.isIdCard) && (str.length() != 18))
        {
          // On failure, the toast shows the number hint, the tip becomes visible (0 is VISIBLE)
          // and the divider switches to color_fe5353; the listener is not called.
          ToastUtils.showToast(InputIdentityTextFragment.this.getContext(), InputIdentityTextFragment.this.getString(R.string.upload_identity_identity_id));
          InputIdentityTextFragment.this.identityTip.setVisibility(0);
          InputIdentityTextFragment.this.idItem.setDividerColor(InputIdentityTextFragment.this.getResources().getColor(R.color.color_fe5353));
          NBSEventTraceEngine.onClickEventExit();
        }
        else
        {
          // Other document types get no length check, so any non-empty number passes; a blank name
          // or number stops here without any message.
          if ((InputIdentityTextFragment.this.listener != null) && (!StringUtils.isEmpty(name)) && (!StringUtils.isEmpty(str))) {
            InputIdentityTextFragment.this.listener.onInputIdentityNextClick(name, str, InputIdentityTextFragment.this.isIdCard);
          }
          NBSEventTraceEngine.onClickEventExit();
        }
      }
    });
  }
  
  /**
   * Finds all views and configures both edit items. The name watcher gets idCardMode false and the
   * number watcher gets true, so only edits to the number clear the error tip.
   */
  private void initViews(View paramView)
  {
    this.identityTip = ((TextView)paramView.findViewById(R.id.identity_tip));
    this.identitySelectLayout = ((RelativeLayout)paramView.findViewById(R.id.identity_select));
    this.identitySelectType = ((TextView)paramView.findViewById(R.id.identity_select_type));
    this.identitySelectBtn = ((IconFontTextView)paramView.findViewById(R.id.identity_select_btn));
    this.nameItem = ((InterpretEditLineItem)paramView.findViewById(R.id.edit_identity_name));
    this.nameItem.setTitle(R.string.upload_identity_real_name);
    this.nameItem.setDescriptionHint(R.string.upload_identity_please_input_real_name);
    this.nameItem.setTextWatcher(new IdentityTextWatcher(false));
    this.idItem = ((InterpretEditLineItem)paramView.findViewById(R.id.edit_identity_id));
    this.idItem.setTitle(R.string.upload_identity_real_id_card_num);
    this.idItem.setDescriptionHint(R.string.upload_identity_identity_id);
    this.idItem.setTextWatcher(new IdentityTextWatcher(true));
    this.nextStepView = paramView.findViewById(R.id.edit_next_step);
    this.identitySelectLayout.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View paramAnonymousView)
      {
        NBSEventTraceEngine.onClickEventEnter(paramAnonymousView, this);
        InputIdentityTextFragment.this.showIdentityTypePopup();
        NBSEventTraceEngine.onClickEventExit();
      }
    });
  }
  
  @Override
  @Nullable
  public View onCreateView(LayoutInflater paramLayoutInflater, @Nullable ViewGroup paramViewGroup, @Nullable Bundle paramBundle)
  {
    super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
    View localView = paramLayoutInflater.inflate(R.layout.fragment_input_identity_text, paramViewGroup, false);
    initViews(localView);
    bindNextButton();
    // Both fields start empty, so the button starts dimmed; the watchers update it as text
    // changes.
    this.nextStepView.setAlpha(0.5F);
    // Comes after bindNextButton because setOnClickListener makes a view clickable again.
    this.nextStepView.setClickable(false);
    return localView;
  }
  
  public void setListener(OnInputIdentityTextFragment paramOnInputIdentityTextFragment)
  {
    this.listener = paramOnInputIdentityTextFragment;
  }
  
  /**
   * Each call inflates a new popup with two choices placed near the type button; picking one sets
   * isIdCard, the type label and the number hint.
   */
  private void showIdentityTypePopup()
  {
    View localView = LayoutInflater.from(getContext()).inflate(R.layout.view_identity_card_select, null);
    TextView localTextView1 = (TextView)localView.findViewById(R.id.indentity_card);
    TextView localTextView2 = (TextView)localView.findViewById(R.id.indentity_card_other);
    // -2 is WRAP_CONTENT for width and height; true makes the popup focusable.
    final PopupWindow localPopupWindow = new PopupWindow(localView, -2, -2, true);
    localPopupWindow.setOutsideTouchable(true);
    localPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
    int[] location = PopupLocationUtils.calculateAnchorLocation(this.identitySelectBtn, localView, getContext());
    int i = DisplayUtils.dpToPx(16.0F);
    int j = DisplayUtils.dpToPx(8.0F);
    // Moves the popup 16dp left and 8dp down from the anchor point, for example 32px and 16px at a
    // density of 2.
    location[0] -= i;
    location[1] += j;
    // 8388659 is Gravity.TOP | Gravity.START, so the offsets are measured from the top-start
    // corner.
    localPopupWindow.showAtLocation(this.identitySelectBtn, 8388659, location[0], location[1]);
    View.OnClickListener localOnClickListener = new View.OnClickListener()
    {
      @Override
      public void onClick(View paramAnonymousView)
      {
        NBSEventTraceEngine.onClickEventEnter(paramAnonymousView, this);
        switch (paramAnonymousView.getId())
        {
        case R.id.indentity_card:
          InputIdentityTextFragment.this.isIdCard = true;
          InputIdentityTextFragment.this.identitySelectType.setText(InputIdentityTextFragment.this.getString(R.string.upload_identity_card));
          InputIdentityTextFragment.this.idItem.setDescriptionHint(InputIdentityTextFragment.this.getString(R.string.upload_identity_identity_id));
          localPopupWindow.dismiss();
          break;
        case R.id.indentity_card_other:
          InputIdentityTextFragment.this.isIdCard = false;
          InputIdentityTextFragment.this.identitySelectType.setText(InputIdentityTextFragment.this.getString(R.string.upload_identity_card_other));
          InputIdentityTextFragment.this.idItem.setDescriptionHint(InputIdentityTextFragment.this.getString(R.string.upload_identity_identity_id_other));
          localPopupWindow.dismiss();
          break;
        default:
          break;
        }
        // Runs for every click, including ids outside both cases.
        localPopupWindow.dismiss();
        NBSEventTraceEngine.onClickEventExit();
      }
    };
    localTextView1.setOnClickListener(localOnClickListener);
    localTextView2.setOnClickListener(localOnClickListener);
  }
  
  /**
   * Receives, in order, the trimmed name, the trimmed number and whether identity-card mode was
   * on.
   */
  public static abstract interface OnInputIdentityTextFragment
  {
    public abstract void onInputIdentityNextClick(String paramString1, String paramString2, boolean paramBoolean);
  }
  
  /**
   * Both fields share this class, and each check reads both fields, so an edit in either field
   * updates the next button.
   */
  private class IdentityTextWatcher
    implements TextWatcher
  {
    /**
     * True only for the number field's watcher.
     */
    boolean idCardMode;
    
    public IdentityTextWatcher(boolean paramBoolean)
    {
      this.idCardMode = paramBoolean;
    }
    
    @Override
    public void afterTextChanged(Editable paramEditable)
    {
      // Either field blank after trimming dims the button and blocks clicks; a name made only of
      // spaces counts as blank.
      if ((StringUtils.isEmpty(InputIdentityTextFragment.this.nameItem.getEditString().trim())) || (StringUtils.isEmpty(InputIdentityTextFragment.this.idItem.getEditString().trim())))
      {
        InputIdentityTextFragment.this.nextStepView.setAlpha(0.5F);
        InputIdentityTextFragment.this.nextStepView.setClickable(false);
        return;
      }
      InputIdentityTextFragment.this.nextStepView.setAlpha(1.0F);
      InputIdentityTextFragment.this.nextStepView.setClickable(true);
    }
    
    @Override
    public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
    {
      // Before each edit to the number, hides the tip (8 is GONE) and restores the normal divider
      // color, which undoes the error state of a failed check.
      if ((InputIdentityTextFragment.this.identityTip != null) && (InputIdentityTextFragment.this.idItem != null) && (this.idCardMode))
      {
        InputIdentityTextFragment.this.identityTip.setVisibility(8);
        InputIdentityTextFragment.this.idItem.setDividerColor(InputIdentityTextFragment.this.getResources().getColor(R.color.color_ccc7c0));
      }
    }
    
    @Override
    public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {}
  }
}
