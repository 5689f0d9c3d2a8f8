/*
 * Drives a preview whose items can be removed. Like the normal preview, showPage renders the
 * current item's title, delete, cache, progress and button states, loadOriginal downloads
 * originals with per-item progress, and saveCurrent copies or downloads an image into the album.
 * close toggles the title bar instead of finishing the activity. removeCurrent deletes the current
 * item from the shared list; when the list becomes empty it reports an empty selection and
 * finishes the activity, otherwise it refreshes the title and adapter.
 */
package com.dorvinia.lizhifm.plugin.imagepicker.model.functionmodel.preview.removemodel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.dorvinia.lizhifm.plugin.imagepicker.ImagePicker;
import com.dorvinia.lizhifm.plugin.imagepicker.R;
import com.dorvinia.lizhifm.plugin.imagepicker.imageloader.ImageLoader;
import com.dorvinia.lizhifm.plugin.imagepicker.imageloader.progress.InputStreamReadCallback;
import com.dorvinia.lizhifm.plugin.imagepicker.listener.ImageDownLoadCallBack;
import com.dorvinia.lizhifm.plugin.imagepicker.model.datamodel.BaseMedia;
import com.dorvinia.lizhifm.plugin.imagepicker.model.datamodel.MediaItemState;
import com.dorvinia.lizhifm.plugin.imagepicker.model.functionmodel.preview.BasePreviewModel;
import com.dorvinia.lizhifm.plugin.imagepicker.utils.FileFormatUtils;
import com.dorvinia.lizhifm.plugin.imagepicker.utils.MainThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ResourceUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 可删除的预览
 */

public class RemovePreviewModel extends BasePreviewModel {

    private Activity activity;
    private IRemovePresenter presenter;
    private List<MediaItemState> mediaList;
    private int currentIndex;
    /**
     * Sent once from the constructor; only titleBarVisible is toggled later, by close.
     */
    private boolean selectBarVisible = false;//选择栏是否可见
    private boolean titleBarVisible = true;//头部是否可见

    /**
     * The list is shared by reference: removeCurrent, loadOriginal and release all change the
     * caller's list.
     */
    public RemovePreviewModel(Activity activity, IRemovePresenter presenter, List<MediaItemState> mediaList, int currentIndex) {
        this.activity = activity;
        this.presenter = presenter;
        this.mediaList = mediaList;
        this.currentIndex = currentIndex;
        // The first page is rendered before the bar visibility is sent.
        showPage(currentIndex);
        presenter.isShowSelectBar(selectBarVisible);
        presenter.isShowTitleBar(titleBarVisible);
    }

    @Override
    public void showPage(int currentIndex) {
        this.currentIndex = currentIndex;
        // presenter is not null-checked here; after release mediaList is null too, so this check
        // stops the null presenter from being used.
        if (mediaList != null && mediaList.size() > currentIndex) {
            MediaItemState item = mediaList.get(currentIndex);
            BaseMedia media = item.media;
            // Title is one-based, e.g. index 2 of 4 gives "3/4".
            presenter.setTitleData((currentIndex + 1) + "/" + mediaList.size());
            boolean isDelete = media.isDelete;
            presenter.isDelete(isDelete);
            presenter.hasOriginalCache(!StringUtils.isEmpty(item.originalPath));//根据是否有缓存显示不同的按钮状态
            // For a deleted item only the title, delete and cache state are sent; the download
            // controls are not updated.
            if (isDelete) {
                return;
            }
            // Sent before the local check below, which may send done again for remote paths.
            presenter.isDone(item.done);//是否下载完成
            // While loading the text is the percent, e.g. 42 gives "42%"; otherwise it is the
            // look-original string with the formatted size.
            presenter.progress(item.loading ? item.progress + "%" : ResourceUtils.getStringById(R.string.look_original, StringUtils.formatFileSize(item.media.size)));
            presenter.isLoading(item.loading);//是否显示正在加载按钮
            String path = media.getPath();//获取path
            // Any path inside the loader cache dir counts as local here, including a downloaded
            // original; an empty path also counts as local.
            boolean isLocal = StringUtils.isEmpty(path) || path.contains(ImageLoader.CACHE_DIR);
            if (!isLocal) {
                // A zero size forces the done state; otherwise the item's done flag is repeated.
                boolean isDone = item.media.size == 0;//如果大小为0显示已显示按钮
                if (isDone) {
                    presenter.isDone(true);//已显示
                } else {
                    presenter.isDone(item.done);//是否下载完成
                }
            }
            presenter.isLocal(isLocal);//是否显示看原图按钮
        }

    }

    /**
     * 此预览中切换头部的显示
     */
    @Override
    public void close() {
        // Each call flips the title bar, e.g. visible, then hidden, then visible again.
        titleBarVisible = !titleBarVisible;
        if (presenter != null) {
            //头部
            presenter.isShowTitleBar(titleBarVisible);
        }
    }

    @Override
    public void release() {
        // After release, showPage, loadOriginal and removeCurrent all return early because
        // mediaList is null.
        if (activity != null) {
            activity = null;
        }
        if (presenter != null) {
            presenter = null;
        }
        if (mediaList != null) {
            // clear() empties the caller's list object as well.
            mediaList.clear();
            mediaList = null;
        }
    }

    /**
     * A null item is ignored; local media is copied into the album and other media is downloaded,
     * both using getPath.
     */
    public void saveCurrent(MediaItemState item) {
        if (item == null) {
            return;
        }
        BaseMedia media = item.media;
        final String path = media.getPath();
        if (media.isLocal()) {
            saveLocalImage(path);
        } else {
            saveRemoteImage(path);
        }
    }

    /**
     * 保存网络,就是下载原图
     */
    private void saveRemoteImage(String originUrl) {
        // This path has no mounted-storage check, unlike saveLocalImage.
        ImageLoader.getInstance().downloadImage(activity, originUrl, new ImageDownLoadCallBack() {
            @Override
            public void onDownLoadStart() {

            }

            @Override
            public void onDownLoadSuccess(File file) {
                // The inherited saved hook gets the file before the success toast, which is posted
                // to the main thread.
                onImageSaved(file);
                MainThreadUtils.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ImagePicker.getInstance().getContext(), R.string.save_system_photo_album, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onDownLoadSuccess(Bitmap bitmap) {

            }

            @Override
            public void onDownLoadFailed() {
                MainThreadUtils.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ImagePicker.getInstance().getContext(), R.string.down_load_failed, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    private void saveLocalImage(final String path) {
        if (!FileFormatUtils.isSdcardMounted()) {
            return;
        }
        // A new thread runs each copy; on success the toast is posted to the main thread, and a
        // failed copy shows nothing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = FileFormatUtils.copyToAlbum(new File(path));
                if (file != null) {
                    onImageSaved(file);
                    MainThreadUtils.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ImagePicker.getInstance().getContext(), R.string.save_system_photo_album, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();

    }


    /**
     * 根据地址下载原图
     */
    public void loadOriginal(final int position) {
        // Out-of-range positions, items without a thumbnail path and a model that has been
        // released are ignored.
        if (mediaList == null || mediaList.size() <= position) {
            return;
        }
        final MediaItemState item = mediaList.get(position);
        final BaseMedia media = item.media;
        if (StringUtils.isEmpty(media.thumbPath)) {
            return;
        }
        // Loading and zero progress are set, and the page is redrawn before the download starts.
        item.loading = true;
        // Every suffix of the form _<digits>x<digits> is removed, e.g. "a_200x300.jpg" becomes
        // "a.jpg".
        final String originUrl = media.thumbPath.replaceAll("_\\d+x\\d+", "");
        item.progress = 0;
        showPage(currentIndex);
        ImageLoader.getInstance().downloadImage(activity, originUrl, position, new ImageDownLoadCallBack() {
            @Override
            public void onDownLoadStart() {
                // Only the current item is redrawn, because showPage always renders currentIndex.
                if (position == currentIndex) {
                    showPage(currentIndex);
                }
            }

            @Override
            public void onDownLoadSuccess(File file) {
                // Set on the callback thread, while markDone and the redraw are posted to the main
                // thread; getPath now returns the original URL.
                item.media.thumbPath = originUrl;

                MainThreadUtils.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        item.markDone();
                        if (presenter != null) {
                            presenter.notifyAdapterDataSetChanged();
                            if (position == currentIndex) {
                                showPage(currentIndex);
                            }
                        }
                    }
                });
            }

            @Override
            public void onDownLoadSuccess(Bitmap bitmap) {

            }

            @Override
            public void onDownLoadFailed() {
                // reset clears loading and progress; the toast and redraw happen only when this
                // item is current.
                item.reset();
                MainThreadUtils.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (position == currentIndex) {
                            Toast.makeText(ImagePicker.getInstance().getContext(), R.string.down_load_failed, Toast.LENGTH_SHORT).show();
                            showPage(currentIndex);
                        }
                    }
                });

            }
        }, new InputStreamReadCallback() {
            @Override
            public void onRead(final int bytesRead, final long total) {
                MainThreadUtils.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Computed as a long to avoid overflow, e.g. 512 of 2048 bytes gives 25; a
                        // total of 0 throws ArithmeticException.
                        int progress = (int) (bytesRead * 100L / total);
                        item.progress = progress;
                        if (position == currentIndex) {
                            showPage(currentIndex);
                        }
                    }
                });

            }
        });
    }

    /**
     * currentIndex is kept, so the item that moves into this slot becomes current; e.g. removing
     * index 1 of 3 shows the old third item as "2/2".
     */
    public void removeCurrent() {
        if (mediaList == null || mediaList.size() <= currentIndex) {
            return;
        }
        mediaList.remove(currentIndex);
        if (mediaList.size() == 0) {
            //返回空的数组
            ImagePicker.selectListener.onImageSelected(new ArrayList<BaseMedia>());
            activity.finish();
            return;
        }
        //更新界面上的状态
        presenter.setTitleData((currentIndex + 1) + "/" + mediaList.size());
        // The adapter is told to redraw so the pager drops the removed page.
        presenter.notifyAdapterDataSetChanged();
    }
}
