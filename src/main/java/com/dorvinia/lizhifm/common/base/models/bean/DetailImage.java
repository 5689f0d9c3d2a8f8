package com.dorvinia.lizhifm.common.base.models.bean;

/**
 * An image shown in a detail row: its address and height-to-width ratio.
 */
public class DetailImage {

    public String url;
    public float aspect;
}
