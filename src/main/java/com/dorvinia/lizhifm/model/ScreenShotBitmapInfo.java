/*
 * Serializable details of a screenshot bitmap: origin and delete flags, thumbnail and origin
 * paths, width, height, format, size and aspect.
 */
package com.dorvinia.lizhifm.model;

import java.io.Serializable;

public class ScreenShotBitmapInfo implements Serializable
{

    public boolean isOrigin;
    public boolean isDelete;
    public String thumbPath;
    public String originPath;
    public int width;
    public int height;
    public String format;
    public long size;
    public float aspect;
}
