/*
 * Option set for the image picker. Builder holds the defaults and its setters chain, and build
 * copies every builder field into a new config that has getters only. Enum choices are stored as
 * ints, so getSelectMode and getPreviewMode must be compared with SelectMode and PreviewMode
 * getValue. copy and clone return a shallow field copy that shares the preview state listener.
 */
package com.dorvinia.lizhifm.plugin.imagepicker;

import android.graphics.Bitmap;
import android.support.annotation.IntRange;

import com.dorvinia.lizhifm.plugin.imagepicker.listener.ImagePickerPreviewStateListener;

public class FunctionConfig implements Cloneable {

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * The int values are what the picker stores and compares. Multiple is 0, which is also the
     * builder's default selectMode; single is 1 and camera is 2.
     */
    public enum SelectMode {
        SELECT_MODE_MULTIPLE(0),
        SELECT_MODE_SINGLE(1),
        SELECT_MODE_CAMERA(2);

        private int value;

        SelectMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Values start at 1, and the builder's default previewMode of 1 means normal preview.
     */
    public enum PreviewMode{
        PREVIEW_MODE_NORMAL(1),
        PREVIEW_MODE_SELECT(2),
        PREVIEW_MODE_REMOVE(3);

        private int value;

        PreviewMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private int selectMode;
    private int maxSelectNum;
    private boolean showCamera;
    private int timeout;
    private long maxFileSize;
    private int maxWidth;
    private boolean enablePreview;
    private long maxDuration;
    private boolean enableCrop;
    private ImagePickerPreviewStateListener previewStateListener;
    private int previewMode;
    /**
     * ImagePicker.previewImagesWithListener also reads this value as the index of the first image
     * to show.
     */
    private int requestCode;
    private boolean enableRotate;

    private FunctionConfig(Builder builder) {
        selectMode = builder.selectMode;
        maxSelectNum = builder.maxSelectNum;
        showCamera = builder.showCamera;
        timeout = builder.timeout;
        maxFileSize = builder.maxFileSize;
        maxWidth = builder.maxWidth;
        maxDuration = builder.maxDuration;
        enablePreview = builder.enablePreview;
        enableCrop = builder.enableCrop;
        enableRotate = builder.enableRotate;
        previewMode = builder.previewMode;
        requestCode = builder.requestCode;
        previewStateListener = builder.previewStateListener;
    }

    public int getSelectMode() {
        return selectMode;
    }

    public int getMaxSelectNum() {
        return maxSelectNum;
    }

    public boolean isEnableCrop() {
        return enableCrop;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public int getTimeout() {
        return timeout;
    }

    public long getMaxFileSize() {
        return maxFileSize;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public boolean isEnablePreview() {
        return enablePreview;
    }

    public int getPreviewMode() {
        return previewMode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public boolean isEnableRotate() {
        return enableRotate;
    }

    public ImagePickerPreviewStateListener getPreviewStateListener() {
        return previewStateListener;
    }

    public static class Builder {
        private int selectMode;
        /**
         * Multiple select allows up to nine items unless setMaxSelectNum changes it.
         */
        private int maxSelectNum = 9;
        private boolean showCamera = true;
        private boolean enablePreview = true;
        private boolean enableCrop = false;
        private boolean enableRotate = false;
        private int timeout = 25000;
        /**
         * 1024 * 1024 * 25L evaluates to 26214400 bytes; the L suffix makes the last
         * multiplication long.
         */
        private long maxFileSize = 1024 * 1024 * 25L;
        private int maxWidth = 960;
        private long maxDuration = Integer.MAX_VALUE;
        private int previewMode = 1;
        private int requestCode = 0;
        private ImagePickerPreviewStateListener previewStateListener;

        /* 压缩配置-选配 */
        private boolean enableCompress = true;
        private Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;


        public Builder setSelectMode(SelectMode selectMode) {
            this.selectMode = selectMode.getValue();
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        /**
         * IntRange is only a lint hint, so values below 1 are stored as given.
         * ImagePicker.selectImages then rejects a multiple-select config with maxSelectNum under
         * 1.
         */
        public Builder setMaxSelectNum(@IntRange(from = 1, to = Integer.MAX_VALUE) int maxSelectNum) {
            this.maxSelectNum = maxSelectNum;
            return this;
        }

        public Builder setShowCamera(boolean showCamera) {
            this.showCamera = showCamera;
            return this;
        }

        public Builder setTimeout(@IntRange(from = 1, to = Integer.MAX_VALUE) int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setMaxWidth(@IntRange(from = 1, to = Integer.MAX_VALUE) int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder setEnablePreview(boolean enablePreview) {
            this.enablePreview = enablePreview;
            return this;
        }

        public Builder setEnableCrop(boolean enableCrop) {
            this.enableCrop = enableCrop;
            return this;
        }

        public Builder setEnableRotate(boolean enableRotate) {
            this.enableRotate = enableRotate;
            return this;
        }

        public Builder setPreviewMode(PreviewMode previewMode){
            this.previewMode = previewMode.getValue();
            return this;
        }

        /**
         * Each call makes a new config, so one builder can produce several independent configs.
         */
        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }

    /**
     * super.clone copies field by field, so the listener reference is shared with the original.
     * Because the class implements Cloneable the catch does not run, and if it ever did the method
     * would return null.
     */
    public FunctionConfig copy() {
        FunctionConfig copy;
        try {
            copy = (FunctionConfig) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            copy = null;
        }
        return copy;
    }

}
