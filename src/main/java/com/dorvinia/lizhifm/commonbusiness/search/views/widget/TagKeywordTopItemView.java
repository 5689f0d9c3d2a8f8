/*
 * A hot-search tile that shows a keyword in fake-bold text over a background image loaded with
 * center-crop and rounded corners. setRecommendKeyword fills the tile and remembers the keyword,
 * and getRecommendKeyword returns it to the owner.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.models.bean.RecommendKeyword;
import com.dorvinia.lizhifm.common.base.router.ModuleServiceUtil;
import com.dorvinia.lizhifm.common.base.router.provider.host.ILiveImageLoaderBuilderService;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DisplayUtils;
import com.dorvinia.lizhifm.common.base.views.widget.FixedRatioSquarenessImageView;

/**
 *
 *热门搜索关键字图片类型
 *
 */
public class TagKeywordTopItemView extends RelativeLayout {

  @BindView(R.id.screen_top_message_view_stub)
  TextView txvContent;
  @BindView(R.id.nav_home_bottom_view_stub)
  FixedRatioSquarenessImageView ivBg;

  /**
   * This holds the last non-null keyword passed in; it is null until the first successful
   * setRecommendKeyword call.
   */
  private RecommendKeyword recommendKeyword;


  public TagKeywordTopItemView(Context context) {
    this(context, null);
  }

  public TagKeywordTopItemView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TagKeywordTopItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }


  private void initView() {
    LayoutInflater.from(getContext())
        .inflate(com.dorvinia.lizhifm.commonbusiness.R.layout.view_tag_keyword_top_item, this);
    ButterKnife.bind(this);
    // Fake bold thickens the glyphs through the Paint itself, so the text looks bold even when the
    // font has no bold face.
    txvContent.getPaint().setFakeBoldText(true);
  }

  public void setRecommendKeyword(RecommendKeyword recommendKeyword){
    // A null argument is ignored, so the previous text, image and stored keyword stay as they
    // were.
    if(recommendKeyword == null) {
      return;
    }
    this.recommendKeyword = recommendKeyword;
    txvContent.setText(recommendKeyword.keyword);
    ILiveImageLoaderBuilderService service = ModuleServiceUtil.HostService.liveImageLoaderService.with();
    service.load(recommendKeyword.canvaUrl);
    service.centerCrop();
    // The corner radius is given as 4 dp, converted to pixels through DisplayUtils, so the
    // rounding keeps the same physical size on screens of different density.
    service.roundCorner(DisplayUtils.dpToPx(4.0f));
    service.into(ivBg);
  }

  public RecommendKeyword getRecommendKeyword() {
    return  recommendKeyword;
  }

}
