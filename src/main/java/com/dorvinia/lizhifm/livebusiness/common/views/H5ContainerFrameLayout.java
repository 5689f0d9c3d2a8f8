/*
 * Decides on each touch-down whether this container takes the gesture or passes it to its
 * children, using two lists of rectangles supplied through the setters. onInterceptTouchEvent asks
 * checkTouchAllowed on ACTION_DOWN. A true result intercepts, so the children never see that
 * gesture. A touch inside any rectangle of either list falls through to the normal FrameLayout
 * handling.
 */
package com.dorvinia.lizhifm.livebusiness.common.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.dorvinia.lizhifm.common.base.models.bean.live.WidgetArea;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.List;

/**
 * 直播h5容器，点击落在控件区域内时不拦截事件，其余区域的按下事件由本容器拦截
 */
public class H5ContainerFrameLayout extends FrameLayout {
    /**
     * Rectangles in this view's coordinates; a down event inside any of them is left to the
     * children, and both lists are checked the same way.
     */
    private List<WidgetArea> widgetAreas;
    private List<WidgetArea> widgetSlideAreas;

    public H5ContainerFrameLayout(@NonNull Context context) {
        super(context);
    }

    public H5ContainerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public H5ContainerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setWidgetAreas(List<WidgetArea> widgetAreas) {
        this.widgetAreas = widgetAreas;
    }

    public void setWidgetSlideAreas(List<WidgetArea> widgetSlideAreas) {
        this.widgetSlideAreas = widgetSlideAreas;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        // Only the down event is tested; once a down is intercepted, Android routes the rest of
        // that gesture to this view's onTouchEvent.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            LogUtils.error("H5ContainerFrameLayout onInterceptTouchEvent MotionEvent.ACTION_DOWN");
            if (checkTouchAllowed(event.getX(), event.getY())) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Returns true to intercept, despite the name; when both lists are null or empty, every
     * touch-down is intercepted.
     */
    private boolean checkTouchAllowed(float currX, float currY) {
        LogUtils.error("H5ContainerFrameLayout onInterceptTouchEvent MotionEvent.ACTION_DOWN,currX=%s,currY=%s" ,currX, currY);
        if (widgetAreas == null && widgetSlideAreas == null) {
            return true;
        }else if ((widgetAreas == null || widgetAreas.size()==0) && (widgetSlideAreas == null || widgetSlideAreas.size()==0)){
            return true;
        }
        //响应区域的容器
        if (widgetAreas != null){
            LogUtils.error("H5ContainerFrameLayout onInterceptTouchEvent MotionEvent.ACTION_DOWN"+widgetAreas.toString());
            for (int i = 0; i < widgetAreas.size(); i++) {
                WidgetArea horizontalChatWheatWidgetArea = widgetAreas.get(i);
                //点击坐标在响应区域内
                if (currX > horizontalChatWheatWidgetArea.x && currX < horizontalChatWheatWidgetArea.x + horizontalChatWheatWidgetArea.w && currY > horizontalChatWheatWidgetArea.y && currY < horizontalChatWheatWidgetArea.y + horizontalChatWheatWidgetArea.h) {
                    LogUtils.error("H5ContainerFrameLayout onInterceptTouchEvent MotionEvent.ACTION_DOWN 拦截");
                    return false;
                }

            }
        }
        //响应区域的容器
        if (widgetSlideAreas != null){
            LogUtils.error("H5ContainerFrameLayout onInterceptTouchEvent MotionEvent.ACTION_DOWN"+widgetSlideAreas.toString());
            for (int i = 0; i < widgetSlideAreas.size(); i++) {
                WidgetArea horizontalChatWheatWidgetArea = widgetSlideAreas.get(i);
                //点击坐标在响应区域内
                if (currX > horizontalChatWheatWidgetArea.x && currX < horizontalChatWheatWidgetArea.x + horizontalChatWheatWidgetArea.w && currY > horizontalChatWheatWidgetArea.y && currY < horizontalChatWheatWidgetArea.y + horizontalChatWheatWidgetArea.h) {
                    LogUtils.error("H5ContainerFrameLayout onInterceptTouchEvent MotionEvent.ACTION_DOWN 拦截");
                    return false;
                }

            }
        }
        // No rectangle contained the point, so the down event is intercepted.
        return true;
    }

}
