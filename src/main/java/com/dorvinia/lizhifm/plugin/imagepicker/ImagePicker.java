/*
 * Entry point that launches the picker screens and passes them their inputs through static fields.
 * selectImages, openCamera and previewImagesWithListener each store the given config and select
 * listener in statics. Preview calls also store the image list and the preview listener. Each then
 * starts ImageSelectorActivity or ImagePreviewActivity with int and boolean arguments, so every
 * call replaces what an earlier one stored. getInstance and getDefaultConfig use double-checked
 * locking over volatile fields, and getConfig falls back to the shared default config.
 */
package com.dorvinia.lizhifm.plugin.imagepicker;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.dorvinia.lizhifm.plugin.imagepicker.listener.ImagePickerPreviewStateListener;
import com.dorvinia.lizhifm.plugin.imagepicker.listener.ImagePickerSelectListener;
import com.dorvinia.lizhifm.plugin.imagepicker.model.datamodel.BaseMedia;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.plugin.imagepicker.view.ImagePreviewActivity;
import com.dorvinia.lizhifm.plugin.imagepicker.view.ImageSelectorActivity;

import java.util.List;

/**
 * 功能：图片选择入口
 *
 */

public final class ImagePicker {
    private static volatile ImagePicker instance;
    private static volatile Context appContext;
    private static volatile FunctionConfig config;

    private static volatile FunctionConfig defaultConfig;
    /**
     * Static hand-off of the images to preview, overwritten by each successful preview call.
     */
    public static List<BaseMedia> selectedImages;
    public static ImagePickerSelectListener selectListener;
    public static ImagePickerPreviewStateListener previewListener;

    //获取上下文
    public Context getContext() {
        if (appContext == null) {
            appContext = AppContext.getContext();
        }
        return appContext;
    }

    //获取配置，若为空，则获取默认的配置
    public FunctionConfig getConfig() {
        // The fallback is the shared default object, so config then becomes the same instance that
        // getDefaultConfig returns.
        if (null == config) {
            config = getDefaultConfig();
        }
        return config;
    }

    public static ImagePicker getInstance() {

        // The volatile field lets the unlocked read see a fully built instance, and config and
        // appContext are set before instance is published.
        if (instance == null) {
            synchronized (ImagePicker.class) {
                if (instance == null) {
                    //初始化配置
                    config = new FunctionConfig.Builder().build();

                    appContext = AppContext.getContext();

                    instance = new ImagePicker();
                }
            }
        }
        return instance;
    }

    public static FunctionConfig getDefaultConfig() {
        if (defaultConfig == null) {
            synchronized (ImagePicker.class) {
                if (defaultConfig == null) {
                    //初始化配置
                    defaultConfig = new FunctionConfig.Builder().build();
                }
            }
        }
        return defaultConfig;
    }

    /**
     * 预览图片列表
     *
     * @param context
     * @param config
     * @param images
     */
    public synchronized void previewImages(Context context, FunctionConfig config, List<BaseMedia> images) {
        // Passing null replaces any select listener stored by an earlier call.
        previewImagesWithListener(context, config, images, null);

    }

    /**
     * 预览图片列表
     *
     * @param context
     * @param config
     * @param images
     */
    public synchronized void previewImagesWithListener(Context context, FunctionConfig config, List<BaseMedia> images, ImagePickerSelectListener selectListener) {
        if (config != null) {
            // requestCode serves as the index of the image opened first. For example, requestCode
            // 2 with three images opens the third image, while with two images the call fails
            // validation.
            int position = config.getRequestCode();
            int maxSelectNum = config.getMaxSelectNum();

            // Returns before any static field is overwritten, so the earlier state survives a
            // rejected call.
            if (validatePreviewArgs(context, images, position)) {
                return;
            }
            ImagePicker.config = config;
            ImagePicker.selectListener = selectListener;
            previewListener = config.getPreviewStateListener();
            ImagePicker.selectedImages = images;
            //预览图片
            ImagePreviewActivity.intentFor(context, config.getPreviewMode(),maxSelectNum, position);
        }

    }

    /**
     * Returns true when the arguments are invalid. Checks run in order, so only the first problem
     * is reported, and a null context is only logged, not toasted.
     */
    private boolean validatePreviewArgs(Context context, List<BaseMedia> images, int position) {
        boolean isInvalid = false;
        if (context == null) {
            Log.e("[ImagePicker]", "previewMultipleImage content is null!");
            isInvalid = true;

        } else if (images == null) {
            Log.e("[ImagePicker]", "previewMultipleImage images is null!");
            isInvalid = true;
            Toast.makeText(appContext, "images is null!", Toast.LENGTH_LONG).show();
        } else if (images.size() <= 0) {
            Log.e("[ImagePicker]", "previewMultipleImage images is empty!");
            isInvalid = true;
            Toast.makeText(appContext, "images is empty!", Toast.LENGTH_LONG).show();
        } else if (images.size() <= position) {
            Log.e("[ImagePicker]", "previewMultipleImage position is out of index!");
            isInvalid = true;
            Toast.makeText(appContext, "position is out of index!", Toast.LENGTH_LONG).show();
        }
        return isInvalid;
    }

    /**
     * 选择图片
     *
     * @param context    上下文
     */
    public synchronized void selectImages(Context context, FunctionConfig config, ImagePickerSelectListener selectListener) {

        if (context != null && config != null) {
            int selectMode = config.getSelectMode();
            int maxSelectNum = config.getMaxSelectNum();
            // Only multiple mode checks maxSelectNum, because the single and camera modes always
            // launch with a limit of 1.
            if (selectMode == FunctionConfig.SelectMode.SELECT_MODE_MULTIPLE.getValue() && maxSelectNum < 1) {
                Toast.makeText(appContext, context.getString(R.string.max_select_image_toast), Toast.LENGTH_LONG).show();
                Log.e("[ImagePicker]", "selectMultipleImage maxSelectNum must > 1");
                return;
            }
            ImagePicker.config = config;

            ImagePicker.selectListener = selectListener;

            //多选图片
            if (selectMode == FunctionConfig.SelectMode.SELECT_MODE_MULTIPLE.getValue()) {
                // Multiple mode passes the configured limit and preview flag. Other modes pass a
                // limit of 1 and turn preview off.
                ImageSelectorActivity.intentFor(context, maxSelectNum, selectMode, config.isShowCamera(), config.isEnablePreview(), config.isEnableCrop(),config.isEnableRotate());
            } else {
                //单选图片,拍照
                ImageSelectorActivity.intentFor(context, 1, selectMode, config.isShowCamera(), false, config.isEnableCrop(),config.isEnableRotate());
            }
        } else {
            Log.e("[ImagePicker]", "selectSingleImage content or config is null!");
        }
    }



    /**
     * Unlike selectImages, this method is not synchronized and stays silent when context or config
     * is null. It ignores the config's select mode and always opens camera mode with one item, the
     * camera shown and preview off.
     */
    public void openCamera(Context context, FunctionConfig config, ImagePickerSelectListener selectListener) {
        if (context != null && config != null) {
            ImagePicker.config = config;
            boolean needCrop = config.isEnableCrop();
            ImagePicker.selectListener = selectListener;
            ImageSelectorActivity.intentFor(context, 1, FunctionConfig.SelectMode.SELECT_MODE_CAMERA.getValue(), true, false, needCrop,config.isEnableRotate());
        }
    }

}
