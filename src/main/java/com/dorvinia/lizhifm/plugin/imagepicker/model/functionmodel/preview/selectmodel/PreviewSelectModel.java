/*
 * Keeps the selection state behind a paged image preview and reports each change to an
 * ISelectPresenter. The constructor marks the incoming selection on the matching items, then
 * renders the start page, both bars and the done button. Later calls update fields and notify the
 * presenter. finishWithResult returns the selection, the done flag and the original-size choice in
 * a result Intent and finishes the activity.
 */
package com.dorvinia.lizhifm.plugin.imagepicker.model.functionmodel.preview.selectmodel;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.dorvinia.lizhifm.plugin.imagepicker.ImagePicker;
import com.dorvinia.lizhifm.plugin.imagepicker.R;
import com.dorvinia.lizhifm.plugin.imagepicker.model.datamodel.BaseMedia;
import com.dorvinia.lizhifm.plugin.imagepicker.model.datamodel.MediaItemState;
import com.dorvinia.lizhifm.plugin.imagepicker.model.functionmodel.preview.BasePreviewModel;
import com.dorvinia.lizhifm.plugin.imagepicker.utils.FileFormatUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ResourceUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PreviewSelectModel extends BasePreviewModel {

  // 控制选择栏是否显示。
  private boolean showSelectBar = true;
  // 控制标题栏是否显示。
  private boolean showTitleBar = true;
  // 保存已选择的媒体项集合。
  private List<BaseMedia> selectedMedia;
  // 预览的媒体项数据。
  private List<MediaItemState> items;
  private boolean originSelected = false;
  // 最大可选数量。
  private int maxNum;
  // 当前选中的位置
  private int position;
  private final Activity activity;
  private final ISelectPresenter presenter;

  public PreviewSelectModel(Activity activity, ISelectPresenter presenter,
      List<MediaItemState> items, List<BaseMedia> selectedMedia, int maxNum, int position,
      boolean originSelected) {
    this.activity = activity;
    this.presenter = presenter;
    this.items = items;
    // A fresh list is built instead of keeping the caller's, so it holds the very objects stored
    // in items, which updateSelection later adds and removes.
    this.selectedMedia = new ArrayList<>();
    this.maxNum = maxNum;
    this.position = position;
    this.originSelected = originSelected;
    // Must run before bindPresenter so the first page and the done count already reflect the
    // incoming selection.
    markSelected(items, selectedMedia);
    bindPresenter(presenter, position);
  }

  /**
   * Matches each incoming selection to a preview item by originPath and records that item's media;
   * selections with no matching item are dropped, and the break stops at the first match.
   */
  private void markSelected(List<MediaItemState> items, List<BaseMedia> selectedMedia) {
    for (BaseMedia media : selectedMedia) {
      for (MediaItemState itemState : items) {
        if (itemState.media.originPath.equals(media.originPath)) {
          this.selectedMedia.add(itemState.media);
          itemState.selected = true;
          break;
        }
      }
    }
  }

  private void bindPresenter(ISelectPresenter presenter, int position) {
    showPage(position);
    presenter.isShowSelectBar(showSelectBar);
    presenter.isShowTitleBar(showTitleBar);
    refreshDoneText();
  }

  @Override
  public void showPage(int position) {
    this.position = position;
    // An index at or past the end stores the position but updates nothing. The title is one-based,
    // e.g. position 2 of 10 items shows 3/10.
    if (items != null && items.size() > position) {
      MediaItemState currentItem = items.get(position);
      presenter.setOriginSize(
          ResourceUtils.getStringById(R.string.origin_image_size,
              StringUtils.formatFileSize(currentItem.media.size)));
      presenter.setImgSelectState(currentItem.selected);
      presenter.setOriginSelectState(originSelected);
      presenter.setTitleData((position + 1) + "/" + items.size());
    }
  }

  @Override
  public void toggleBars() {
    // Both flags start true and flip together, so the title and select bars always show or hide as
    // a pair.
    showTitleBar = !showTitleBar;
    showSelectBar = !showSelectBar;
    presenter.isShowTitleBar(showTitleBar);
    presenter.isShowSelectBar(showSelectBar);
  }

  @Override
  public void release() {
    // items is the caller's own list, not a copy, so clearing it empties it for the caller too.
    if (items != null) {
      items.clear();
      items = null;
    }
    if (selectedMedia != null) {
      selectedMedia.clear();
      selectedMedia = null;
    }
  }

  public void toggleSelect() {
    if (items != null && items.size() > position) {
      MediaItemState currentItem = items.get(position);
      // Unselecting is never capped; only a new selection is checked against maxNum.
      boolean willBeSelected = !currentItem.selected;
      if (!isMaxReached(willBeSelected, selectedMedia.size())) {
        setItemSelected(currentItem, willBeSelected);
        updateSelection(currentItem.media, willBeSelected);
      }
    }
  }

  public void toggleOrigin() {
    originSelected = !originSelected;
    presenter.setOriginSelectState(originSelected);
  }

  public void finishWithResult(boolean isDone) {
    if (items != null && items.size() > position) {
      // On done, every selected file with a non-empty path must still exist; the first missing one
      // shows a toast and returns without finishing.
      if (isDone) {
        for (int i = 0; i < selectedMedia.size(); i++) {
          BaseMedia media = selectedMedia.get(i);
          if (!StringUtils.isEmpty(media.originPath)) {
            File file = new File(media.originPath);
            if (!file.exists()) {
              Toast.makeText(ImagePicker.getInstance().getContext(),
                  ResourceUtils.getStringById(R.string.origin_image_not_exist), Toast.LENGTH_SHORT).show();
              return;
            }
          }
        }
        // Done with nothing selected returns the current page's item, so a done result is never
        // empty.
        if (selectedMedia.size() == 0) {
          selectedMedia.add(items.get(position).media);
        }
      }
      Intent intent = new Intent();
      intent.putExtra("outputList", (ArrayList<BaseMedia>) selectedMedia);
      intent.putExtra("isDone", isDone);
      intent.putExtra("selectOrigin", originSelected);
      // Both done and back report RESULT_OK; the isDone extra tells them apart.
      activity.setResult(Activity.RESULT_OK, intent);
      activity.finish();
    }
  }

  private void updateSelection(BaseMedia media, boolean isSelected) {
    if (isSelected) {
      selectedMedia.add(media);
    } else {
      selectedMedia.remove(media);
    }
    refreshDoneText();
  }

  private void refreshDoneText() {
    // With 3 selected and maxNum 9 the text is built from done_num with 3 and 9 and enable is
    // true; with none it is the plain done text and enable is false.
    boolean hasSelected = selectedMedia.size() != 0;
    String text = hasSelected ? ResourceUtils.getStringById(
        R.string.done_num, String.valueOf(selectedMedia.size()), String.valueOf(maxNum))
        : ResourceUtils.getStringById(R.string.done);
    presenter.onSelectNumChange(hasSelected, text);
  }

  private void setItemSelected(MediaItemState item, boolean willBeSelected) {
    item.selected = willBeSelected;
    presenter.setImgSelectState(willBeSelected);
  }

  private boolean isMaxReached(boolean willBeSelected, int totalSelected) {
    // Example: maxNum 9 with 9 already selected blocks a tenth selection and shows a toast; a
    // maxNum of 0 blocks every selection.
    if (totalSelected >= maxNum && willBeSelected) {
      Toast.makeText(ImagePicker.getInstance().getContext(),
          ResourceUtils.getStringById(R.string.message_max_num, String.valueOf(maxNum)), Toast.LENGTH_LONG)
          .show();
      return true;
    }
    return false;
  }
}
