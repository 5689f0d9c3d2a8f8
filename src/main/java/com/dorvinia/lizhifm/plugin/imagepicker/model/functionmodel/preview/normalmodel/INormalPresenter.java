package com.dorvinia.lizhifm.plugin.imagepicker.model.functionmodel.preview.normalmodel;

/**
 * View side driven by NormalPreviewModel: page title, bars and the download-original button.
 */
public interface INormalPresenter {

    void isShowSelectBar(boolean show);

    void isShowTitleBar(boolean show);

    void setTitleData(String title);

    void isDelete(boolean isDelete);

    void hasOriginalCache(boolean hasCache);

    void progress(String progress);

    void isLoading(boolean loading);

    void isDone(boolean done);

    void isLocal(boolean isLocal);

    void notifyAdapterDataSetChanged();
}
