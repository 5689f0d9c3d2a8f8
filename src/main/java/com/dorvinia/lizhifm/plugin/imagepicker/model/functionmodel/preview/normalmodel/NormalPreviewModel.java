/*
 * Drives a read-only image preview. It holds the list of item states and the current index, and
 * showPage pushes the current item's title, delete, cache, progress and button states to the
 * presenter. loadOriginal downloads the full-size image for one item; it updates that item's state
 * from the download callbacks and redraws only while that item is still current. saveCurrent
 * copies a local image into the album or downloads a remote one, then calls onImageSaved and shows
 * a toast. close finishes the activity, and release drops the activity and presenter and empties
 * the list.
 */
package com.dorvinia.lizhifm.plugin.imagepicker.model.functionmodel.preview.normalmodel;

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

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.List;

/**
 * 普通预览
 */

public class NormalPreviewModel extends BasePreviewModel {

    private Activity activity;
    private INormalPresenter presenter;
    private List<MediaItemState> mediaList;
    private int currentIndex;
    /**
     * Sent to the presenter only once, from the constructor; nothing in this class changes it
     * later.
     */
    private boolean selectBarVisible = false;//选择栏是否可见
    private boolean titleBarVisible = true;//头部是否可见

    /**
     * The list is kept by reference, so the state changes made by loadOriginal and the clear in
     * release act on the caller's list.
     */
    public NormalPreviewModel(Activity activity, INormalPresenter presenter, List<MediaItemState> mediaList, int currentIndex) {
        this.activity = activity;
        this.presenter = presenter;
        this.mediaList = mediaList;
        this.currentIndex = currentIndex;
        // The first page is rendered before the bar visibility is sent, so the presenter gets page
        // data first.
        showPage(currentIndex);
        presenter.isShowSelectBar(selectBarVisible);
        presenter.isShowTitleBar(titleBarVisible);
    }

    @Override
    public void showPage(int currentIndex) {
        this.currentIndex = currentIndex;
        // An index past the end, or a model that has been released, leaves the page untouched; a
        // negative index would throw from get.
        if (mediaList != null && mediaList.size() > currentIndex && presenter != null) {
            MediaItemState item = mediaList.get(currentIndex);
            BaseMedia media = item.media;
            // Title is one-based, e.g. index 0 of 5 items gives "1/5".
            presenter.setTitleData((currentIndex + 1) + "/" + mediaList.size());
            boolean isDelete = media.isDelete;
            // Delete state and cache state are sent even for deleted items; the download controls
            // below are updated only for items that are not deleted.
            presenter.isDelete(isDelete);
            presenter.hasOriginalCache(!StringUtils.isEmpty(item.originalPath));//根据是否有缓存显示不同的按钮状态
            if (!isDelete) {
                // While loading, the text is the percent, e.g. progress 42 gives "42%"; otherwise
                // it is the look-original string filled with the formatted media size.
                presenter.progress(item.loading ? item.progress + "%" : ResourceUtils.getStringById(R.string.look_original, StringUtils.formatFileSize(item.media.size)));
                presenter.isLoading(item.loading);//是否显示正在加载按钮
                String path = media.getPath();//获取path
                // A path counts as local when it is empty, or when it lies in the image loader
                // cache dir and is not the item's cached original path; only non-local paths get a
                // done state.
                boolean isLocal = StringUtils.isEmpty(path) || (!path.equals(item.originalPath) && path.contains(ImageLoader.CACHE_DIR));
                if (!isLocal) {
                    // A zero size forces the done state whatever item.done holds; otherwise the
                    // item's own done flag is shown.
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

    }

    @Override
    public void close() {
        // Closing ends the hosting activity; after release the activity is null and nothing
        // happens.
        if (activity != null) activity.finish();//关闭当前页面
    }

    @Override
    public void release() {
        // After release, showPage and loadOriginal return early because mediaList is null.
        if (activity != null) {
            activity = null;
        }
        if (presenter != null) {
            presenter = null;
        }
        if (mediaList != null) {
            // clear() empties the list object that was passed to the constructor, so any other
            // holder of that list also sees it empty.
            mediaList.clear();
            mediaList = null;
        }
    }

    /**
     * A null item is ignored. Local media is copied, and anything else is downloaded, using the
     * display path from getPath.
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
        // Without mounted storage nothing is saved and no message is shown.
        if (!FileFormatUtils.isSdcardMounted()) {
            return;
        }
        ImageLoader.getInstance().downloadImage(activity, originUrl, new ImageDownLoadCallBack() {
            @Override
            public void onDownLoadStart() {

            }

            @Override
            public void onDownLoadSuccess(File file) {
                // The inherited saved hook gets the downloaded file before the success toast.
                onImageSaved(file);
                // The toast is posted so that it is shown from the main thread, whichever thread
                // delivers the callback.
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
        // Observable.just emits one dummy value. observeOn moves the map, which does the file
        // copy, onto the io scheduler, so the consumer also runs there and has to post its toast.
        Observable.just("").observeOn(io.reactivex.schedulers.Schedulers.io()).map(new Function() {
            @Override
            public Object apply(Object o) throws Exception {
                File file = FileFormatUtils.copyToAlbum(new File(path));
                if (file != null) {
                    onImageSaved(file);
                    return true;
                }
                // A null result from copyToAlbum yields false, so the consumer shows no toast.
                return false;
            }
        }).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                if (((Boolean) o)) {
                    MainThreadUtils.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ImagePicker.getInstance().getContext(), R.string.save_system_photo_album, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

    }


    /**
     * 根据地址下载原图
     */
    public void loadOriginal(final int position) {
        // Positions past the end of the list, items with no thumbnail path, and a model that has
        // been released are all ignored.
        if (mediaList == null || mediaList.size() <= position) {
            return;
        }
        final MediaItemState item = mediaList.get(position);
        final BaseMedia media = item.media;
        if (StringUtils.isEmpty(media.thumbPath)) {
            return;
        }
        // Loading and zero progress are set, and the page is redrawn before the download starts,
        // so the current item shows "0%" at once.
        item.loading = true;
        // The original URL is the thumbnail path with every size suffix of the form
        // _<digits>x<digits> removed, e.g. "a_200x300.jpg" becomes "a.jpg".
        final String originUrl = media.thumbPath.replaceAll("_\\d+x\\d+", "");
        item.progress = 0;
        showPage(currentIndex);
        ImageLoader.getInstance().downloadImage(activity, originUrl, position, new ImageDownLoadCallBack() {
            @Override
            public void onDownLoadStart() {
                // showPage always renders currentIndex, so this item is redrawn only if the user
                // is still on it.
                if (position == currentIndex) {
                    showPage(currentIndex);
                }
            }

            @Override
            public void onDownLoadSuccess(File file) {
                // thumbPath now points to the original URL, so getPath returns it and later calls
                // to showPage see the new path.
                item.media.thumbPath = originUrl;
                // This runs on the callback thread directly, while the progress and failure
                // handlers post their work to the main thread.
                item.markDone();
                if (presenter != null) {
                    presenter.notifyAdapterDataSetChanged();
                    if (position == currentIndex) {
                        showPage(currentIndex);
                    }
                }


            }

            @Override
            public void onDownLoadSuccess(Bitmap bitmap) {

            }

            @Override
            public void onDownLoadFailed() {
                // reset clears loading, so the look-original text comes back; the toast and redraw
                // happen only when this item is current.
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
                        // The product is computed as a long so large byte counts do not overflow,
                        // e.g. 512 of 2048 bytes gives 25; a total of 0 throws
                        // ArithmeticException.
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


}
