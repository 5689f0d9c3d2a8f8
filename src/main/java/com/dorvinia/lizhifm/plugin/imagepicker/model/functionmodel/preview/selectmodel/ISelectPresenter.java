/*
 * View callbacks that the preview selection model drives: bar visibility, title and size text,
 * selection marks and the done button's state.
 */
package com.dorvinia.lizhifm.plugin.imagepicker.model.functionmodel.preview.selectmodel;

public interface ISelectPresenter {

  void isShowTitleBar(boolean show);

  void setTitleData(String title);

  void isShowSelectBar(boolean show);

  void setImgSelectState(boolean selected);

  void setOriginSize(String origin);

  void setOriginSelectState(boolean selected);

  void onSelectNumChange(boolean enable, String string);
}
