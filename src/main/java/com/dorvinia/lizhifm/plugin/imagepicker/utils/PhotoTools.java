/*
 * Scans the device's MediaStore images into folders: one folder holding every image, followed by
 * one folder per storage bucket. loadLocalMedia runs queryLocalFolders off the main thread with
 * RxJava and delivers the list, or null on error, to the listener on the main thread.
 * mediaFromFile builds a BaseMedia from a file, decoding only the image header when the store
 * lacks dimensions; mediaFromPath always decodes.
 */
package com.dorvinia.lizhifm.plugin.imagepicker.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseArray;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.plugin.imagepicker.R;
import com.dorvinia.lizhifm.plugin.imagepicker.model.datamodel.BaseMedia;
import com.dorvinia.lizhifm.plugin.imagepicker.model.datamodel.LocalMediaFolder;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class PhotoTools {

  /**
   * 加载本地媒体文件夹信息到回调。
   *
   * @param context 应用上下文。
   * @param listener 媒体加载完成后的回调监听器。
   */
  public static void loadLocalMedia(final Context context,
      final PhotoTools.LocalMediaLoadListener listener) {
    // A null context does nothing, and the listener is never called.
    if (context != null) {
      // observeOn right after just moves the map, and so the query, onto the IO scheduler; the
      // second observeOn brings the result back to the main thread.
      Observable.just("").observeOn(io.reactivex.schedulers.Schedulers.io()).map(new Function<String, List<LocalMediaFolder>>() {
        @Override
        public List<LocalMediaFolder> apply(String s) throws Exception {
          return queryLocalFolders(context);
        }
      }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<List<LocalMediaFolder>>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(List<LocalMediaFolder> localMediaFolders) {
          deliverFolders(localMediaFolders);
        }

        @Override
        public void onError(Throwable e) {
          // Failures reach the listener as null rather than an empty list.
          listener.loadComplete(null);
        }

        @Override
        public void onComplete() {

        }

        public void deliverFolders(List<LocalMediaFolder> folders) {
          listener.loadComplete(folders);
        }
      });
    }
  }

  /**
   * 查询本地媒体文件夹列表。
   *
   * @param ctx 应用上下文。
   * @return 本地媒体文件夹列表。
   */
  public static List<LocalMediaFolder> queryLocalFolders(Context ctx) {
    List<LocalMediaFolder> result = new ArrayList<>();
    String[] columns = null;
    // Width and height columns are only requested from API 16; below that the loop decodes each
    // file for its size.
    if (Build.VERSION.SDK_INT >= 16) {
      columns = new String[] {
          MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
          MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA,
          MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.ORIENTATION,
          MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT,
          MediaStore.Images.Media.DATA
      };
    } else {
      columns = new String[] {
          MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
          MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA,
          MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.ORIENTATION,
          MediaStore.Images.Media.DATA
      };
    }
    List<LocalMediaFolder> folders = new ArrayList<>();
    SparseArray<LocalMediaFolder> folderHashMap = new SparseArray<>();

    // The all-images folder is inserted first and stays at index 0; bucket folders follow in the
    // order their first image appears.
    LocalMediaFolder allImages = new LocalMediaFolder();
    allImages.setName(ctx.getResources().getString(R.string.all_image));
    allImages.setImages(new ArrayList<BaseMedia>());
    folders.add(0, allImages);
    Cursor cursor = null;
    try {
      // Rows come newest first by DATE_TAKEN, so each folder's first image path, and the
      // all-images cover, is its newest image.
      cursor = MediaStore.Images.Media.query(ctx.getContentResolver(),
          MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, "",
          (String[]) null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
      if (cursor != null) {
        int nameCol = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        int idCol = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
        while (cursor.moveToNext()) {
          // Bucket ids key the SparseArray so each bucket gets one folder however many rows share
          // it.
          int folderId = cursor.getInt(idCol);
          String folderName = cursor.getString(nameCol);
          int pathCol = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
          int widthCol = 0;
          int heightCol = 0;
          if (Build.VERSION.SDK_INT >= 16) {
            widthCol = cursor.getColumnIndex(MediaStore.Images.Media.WIDTH);
            heightCol = cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT);
          }
          String path = cursor.getString(pathCol);
          int width = 0, height = 0;
          if (Build.VERSION.SDK_INT >= 16) {
            width = cursor.getInt(widthCol);
            height = cursor.getInt(heightCol);
          }

          File file = new File(path);
          // Rows whose file is gone or empty are skipped and appear in no folder.
          if (!file.exists() || file.length() <= 0) {
            continue;
          }
          BaseMedia media = null;
          // Stored dimensions are used when both are positive; otherwise the file header is
          // decoded. Only the decode path sets format.
          if (width > 0 && height > 0) {
            media = mediaFromFile(file,false);
            media.width= width;
            media.height = height;
          } else {
            media = mediaFromFile(file,true);
          }
          if (StringUtils.isEmpty(allImages.getFirstImagePath())) {
            allImages.setFirstImagePath(path);
          }
          allImages.getImages().add(media);
          LocalMediaFolder folder = folderHashMap.get(folderId);
          if (folder == null) {
            folder = new LocalMediaFolder();
            folder.setImages(new ArrayList<BaseMedia>());
            folder.setFolderId(folderId);
            folder.setName(folderName);
            folder.setFirstImagePath(path);
            folderHashMap.put(folderId, folder);
            folders.add(folder);
          }
          // The same BaseMedia object sits in both the all-images folder and its bucket folder.
          folder.getImages().add(media);
        }
      }
    } catch (Exception e) {
      // On an error the folders built so far, at least the all-images one, are still returned.
      e.printStackTrace();
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }

    result.addAll(folders);
    return result;
  }

  /**
   * 从本地文件提取媒体信息。
   *
   * @param file 目标文件对象。
   * @param getWidthHeight 是否解码图片以获取宽高和格式。
   * @return 提取后的媒体对象，文件不存在时为 null。
   */
  public static BaseMedia mediaFromFile(File file,boolean getWidthHeight) {
    // Returns null for a missing file; queryLocalFolders calls this only after its own exists
    // check.
    if (!file.exists()) return null;
    BaseMedia media = new BaseMedia();
    media.originPath = file.getAbsolutePath();
    media.size = file.length();
    if (getWidthHeight) {
      BitmapFactory.Options options = new BitmapFactory.Options();
      // inJustDecodeBounds reads only the header for size and MIME type without allocating pixels.
      options.inJustDecodeBounds = true;
      NBSBitmapFactoryInstrumentation.decodeFile(file.getAbsolutePath(), options);
      media.height = options.outHeight;
      media.width = options.outWidth;
      String mimeType = options.outMimeType;
      if (TextUtils.isEmpty(mimeType)) {
        media.format = "jpg";
      } else {
        // Drops the first six characters of the MIME type, so image/png gives png and image/jpeg
        // gives jpeg, renamed jpg; an empty type defaults to jpg.
        String extension = mimeType.substring(6, mimeType.length());
        if (extension.equals("jpeg")) {
          extension = "jpg";
        }
        media.format = extension;
      }
    }
    return media;
  }

  /**
   * 从路径提取媒体信息。
   *
   * @param absolutePath 文件路径。
   * @return 媒体对象。
   */
  public static BaseMedia mediaFromPath(String absolutePath) {
    File file = new File(absolutePath);
    return mediaFromFile(file,true);
  }

  public interface LocalMediaLoadListener {
    void loadComplete(List<LocalMediaFolder> images);
  }
}
