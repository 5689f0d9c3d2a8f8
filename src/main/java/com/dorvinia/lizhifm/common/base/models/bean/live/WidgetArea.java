package com.dorvinia.lizhifm.common.base.models.bean.live;

/**
 * An area (x, y, width w, height h in pixels) of the live room's H5 layer whose touches go to
 * the widget under it.
 */
public class WidgetArea {

    public float x;
    public float y;
    public float w;
    public float h;

    public WidgetArea(float x, float y, float w, float h) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }

    @Override
    public String toString() {
        return "WidgetArea{x=" + x + ", y=" + y + ", w=" + w + ", h=" + h + "}";
    }
}
