package com.dorvinia.lizhifm.livebusiness.common.models.bean;

import java.util.List;

/**
 * What a chat row needs to play a gift's svga animation and then show one of its result images.
 * aspect is width over height of the bubble; scale its size relative to the row.
 */
public class SvgaGiftInfo {

    public String svgaUrl;
    public float aspect;
    public float scale;
    public int loops;
    public List<String> resultImages;
}
