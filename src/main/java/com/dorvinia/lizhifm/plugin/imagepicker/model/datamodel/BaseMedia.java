/*
 * Serializable, cloneable record of one image: thumbnail and original paths, size, format,
 * dimensions and flags. getPath picks which path to display, and isLocal tests that path against
 * the external storage root.
 */
package com.dorvinia.lizhifm.plugin.imagepicker.model.datamodel;

import android.os.Environment;

import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;

import java.io.Serializable;

/**
 * 多媒体基类
 */

public class BaseMedia implements Serializable, Cloneable {
    /**
     * Resolved once when the class loads; every isLocal call compares against this value.
     */
    private static String LOCAL_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * 缩略图地址
     */
    public String thumbPath;
    /**
     * 原图地址
     */
    public String originPath;
    /**
     * 图片大小
     */
    public long size;
    /**
     * 图片格式 gif jpg png 所有
     */
    public String format;

    /**
     * 图片宽
     */
    public int width;
    /**
     * 图片高
     */
    public int height;

    /**
     * 是否是原图模式
     */
    public boolean isOrigin;

    /**
     * 是否删除
     */
    public boolean isDelete;

    /**
     * 图片高宽比
     */
    public float aspect;

    public BaseMedia() {
    }

    /**
     * 当用户没有传递缩略图地址时，自动使用原图地址
     */
    public String getPath() {
        // In original mode originPath is returned even when it is null or empty, with no fallback
        // to thumbPath.
        if (isOrigin) return originPath;
        return StringUtils.isEmpty(thumbPath) ? originPath : thumbPath;
    }

    /**
     * 是否在本地
     */
    public boolean isLocal() {
        // This is a substring test, so any path that contains the storage root anywhere counts as
        // local; a null path is never local.
        return getPath() != null && getPath().contains(LOCAL_PATH);
    }

    @Override
    public String toString() {
        return "BaseMedia{" +
                "thumbPath='" + thumbPath + '\'' +
                ", originPath='" + originPath + '\'' +
                ", size=" + size +
                ", format='" + format + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", isOrigin=" + isOrigin +
                ", isDelete=" + isDelete +
                '}';
    }

    /**
     * Object.clone gives a shallow field copy, and every field is a primitive or an immutable
     * String, so the copy is independent.
     */
    @Override
    public BaseMedia clone() {
        BaseMedia model = null;
        try {
            // The class implements Cloneable, so this cast copy does not throw, and the catch path
            // that returns null is not reached.
            model = (BaseMedia) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return model;
    }
}
