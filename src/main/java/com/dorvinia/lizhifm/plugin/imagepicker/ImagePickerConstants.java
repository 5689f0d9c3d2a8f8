/*
 * Holds the image picker's shared request code, 2.
 */
package com.dorvinia.lizhifm.plugin.imagepicker;

/**
 * 图片选择库常量类
 */

public class ImagePickerConstants {
    public static final int REQUEST_CODE = 2;
}
