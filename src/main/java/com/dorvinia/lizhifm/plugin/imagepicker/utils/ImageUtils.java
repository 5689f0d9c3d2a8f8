/*
 * Recompresses the oversized images of a picked list in one batch through the Tiny library and
 * reports through a BatchCompressCallBack. compressThumbs writes compressed copies to thumbPath
 * and leaves originals in place; compressOriginals replaces originPath and also compresses files
 * over the size limit. Both first set every item's format, hand back the whole input list on
 * success, and call onFailed on empty input, a failed batch or an exception while setting it up.
 */
package com.dorvinia.lizhifm.plugin.imagepicker.utils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.dorvinia.lizhifm.plugin.imagepicker.FunctionConfig;
import com.dorvinia.lizhifm.plugin.imagepicker.ImagePicker;
import com.dorvinia.lizhifm.plugin.imagepicker.model.datamodel.BaseMedia;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileBatchCallback;
import com.zxy.tiny.core.FileKit;

import java.util.ArrayList;
import java.util.List;

public class ImageUtils {

  /**
   * External storage root plus a fixed subfolder, set once when the class loads.
   */
  public static String imagePickerDir;

  static {
    imagePickerDir = Environment.getExternalStorageDirectory().getAbsolutePath()
        + "/183/LizhiFM/imagepicker/";
  }

  public static void compressThumbs(final List<BaseMedia> data, final BatchCompressCallBack callback) {
    if (data == null || data.isEmpty()) {
      callback.onFailed();
      return;
    }
    try {
      // 初始化缩略图压缩配置
      FileBatchCallback fileBatchCallback;
      final int maxWidth = ImagePicker.getInstance().getConfig().getMaxWidth();
      final FunctionConfig config = ImagePicker.getInstance().getConfig();
      final List<BaseMedia> compressList = new ArrayList<>();
      for (BaseMedia media : data) {
        // Both sides are checked against the configured max width; with 1080, a 1200x800 or
        // 800x1200 image is compressed and a 1000x1000 one is not.
        if (media.width > config.getMaxWidth() || media.height > config.getMaxWidth()) {
          compressList.add(media);
        }
        media.format = FileFormatUtils.getFormat(media.originPath);
        // Every item gets thumbPath set to its original first, so items left out of compression
        // still carry a thumbnail path.
        media.thumbPath = media.originPath;
      }
      // Nothing too large: success is reported at once without starting Tiny.
      if (compressList.size() <= 0) {
        callback.onSuccess(data);
        return;
      } else {
        String[] inputs = new String[compressList.size()];
        for (int j = 0; j < compressList.size(); j++) {
          inputs[j] = compressList.get(j).getPath();
        }
        // 压缩参数
        Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
        options.config = Bitmap.Config.RGB_565;

        fileBatchCallback = new FileBatchCallback() {
          @Override
          public void callback(boolean isSuccess, String[] outfiles) {
            if (isSuccess) {
              for (int i = 0; i < compressList.size(); i++) {
                if (compressList.size() > i) {
                  final BaseMedia maxWidthmedia = compressList.get(i);
                  // Pairs outfiles[i] with compressList entry i, relying on outputs following the
                  // order of inputs.
                  maxWidthmedia.thumbPath = outfiles[i];
                  scaleToLimit(maxWidthmedia, maxWidth);
                }
              }
              callback.onSuccess(data);
            } else {
              callback.onFailed();
            }
          }
        };

        Tiny.getInstance().source(inputs).batchAsFile().withOptions(options).batchCompress(fileBatchCallback);
      }
    } catch (Exception e) {
      callback.onFailed();
      Log.e("[LizhiImagePicker]", e.toString());
    }
  }

  public static void compressOriginals(final List<BaseMedia> data, final BatchCompressCallBack callback) {
    if (data == null || data.isEmpty()) {
      callback.onFailed();
      return;
    }
    try {
      // 初始化压缩配置
      FileBatchCallback fileBatchCallback;
      final int maxWidth = ImagePicker.getInstance().getConfig().getMaxWidth();
      final FunctionConfig config = ImagePicker.getInstance().getConfig();
      final List<BaseMedia> compressList = new ArrayList<>();
      for (BaseMedia media : data) {
        // Unlike thumbnails, a file over the size limit is compressed even if its dimensions are
        // within bounds.
        if (media.width > config.getMaxWidth() ||
            media.height > config.getMaxWidth() ||
            media.size > config.getMaxFileSize()) {
          compressList.add(media);
        }
        media.format = FileFormatUtils.getFormat(media.originPath);
      }
      if (compressList.size() <= 0) {
        callback.onSuccess(data);
        return;
      } else {
        String[] inputs = new String[compressList.size()];
        for (int j = 0; j < compressList.size(); j++) {
          inputs[j] = compressList.get(j).getPath();
        }
        // 压缩参数
        Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
        // 压缩图系数为100。系数越大，画质越好。
        options.quality = 100;
        options.config = Bitmap.Config.RGB_565;

        fileBatchCallback = new FileBatchCallback() {
          @Override
          public void callback(boolean isSuccess, String[] outfiles) {
            if (isSuccess) {
              for (int i = 0; i < compressList.size(); i++) {
                if (compressList.size() > i) {
                  final BaseMedia media = compressList.get(i);
                  // The compressed output replaces originPath, so the caller's media now points at
                  // the new file.
                  media.originPath = outfiles[i];
                  scaleToLimit(media, maxWidth);
                }
              }
              callback.onSuccess(data);
            } else {
              callback.onFailed();
            }
          }
        };

        Tiny.getInstance().source(inputs).batchAsFile().withOptions(options).batchCompress(fileBatchCallback);
      }
    } catch (Exception e) {
      callback.onFailed();
      Log.e("[LizhiImagePicker]", e.toString());
    }
  }

  /**
   * Refreshes size from the file at getPath() and shrinks the longer side to maxWidth, keeping the
   * aspect ratio: with 1080, 4000x2000 becomes 1080x540 and 2000x4000 becomes 540x1080; a square
   * takes the height branch. Dimensions within the limit are left unchanged.
   */
  private static void scaleToLimit(BaseMedia media, int maxWidth) {
    media.size = FileKit.getSizeInBytes(media.getPath());
    float ratio = (float) media.width / media.height;
    // 确保图片宽度和高度不超过最大值
    if (media.width > media.height && media.width > maxWidth) {
      media.width = maxWidth;
      media.height = (int) (media.width / ratio);
    } else if (media.width <= media.height && media.height > maxWidth) {
      media.height = maxWidth;
      media.width = (int) (ratio * media.height);
    }
  }

  /**
   * onSuccess gets the full input list, compressed and untouched items alike.
   */
  public interface BatchCompressCallBack {
    void onSuccess(List<BaseMedia> data);

    void onFailed();
  }

  public interface CompressCallBack {
    void onSuccess(BaseMedia data);

    void onFailed();
  }
}
