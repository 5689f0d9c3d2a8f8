/*
 * Static helpers for Android display work: converting dp and sp to pixels, caching the screen
 * size, measuring views, hit-testing touch points, turning drawable resources into bitmaps and
 * checking how much of a view is on screen. The conversions round by adding 0.5 and truncating,
 * which is the same rule roundToPx applies. Screen height and width are read once from a context
 * and then kept in static fields for later calls. The density field is read from the app context
 * when the class loads, so that context must be ready before the class is first used.
 */
package com.dorvinia.lizhifm.sdk.platformtools.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

@NBSInstrumented
public class DisplayUtils {

    private static final Paint paint = new Paint();

    /**
     * Fallback edge length in pixels that drawableToBitmap uses when a drawable reports no
     * positive intrinsic size.
     */
    public static int defaultSize = 72;

    /** 设备密度 */
    public static float density = AppContext.getContext().getResources().getDisplayMetrics().density;

    /**
     * Cached after the first positive read, so later calls return the same value even if the
     * display metrics change. The same holds for screenWidth.
     */
    private static int screenHeight;

    private static int screenWidth;

    // ================ 使用方法 ================

    /**
     * convert Dp to Px
     *
     * @param context
     * @param dp
     * @return
     */
    public static int dpToPx(Context context, float dp) {
        // A null context yields 0 instead of throwing.
        if (context != null) {
            final float scale = context.getResources().getDisplayMetrics().density;
            // Example: 1.5dp at density 3.0 gives 4.5, and rounding that gives 5 px.
            return roundToPx(dp * scale);
        }
        return 0;
    }

    public static int dpToPx(float dpValue) {
        // Uses the app context and has no null guard; it rounds the same way as the context
        // overload.
        final float scale = AppContext.getContext().getResources().getDisplayMetrics().density;
        return (int) ((dpValue * scale + 0.5f));
    }

    /**
     * sp转px
     *
     * @param context
     * @param spValue
     * @return
     */
    public static int spToPx(Context context, float spValue) {
        // scaledDensity includes the user's font-size setting, so the same sp value can give
        // different pixels on one device.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public static int getScreenHeight(Context context) {
        // Only a value of 0 or less triggers a read. The first context passed therefore decides
        // the result for the life of the process.
        if (screenHeight <= 0) {
            screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        }
        return screenHeight;
    }

    public static int getScreenWidth(Context context) {
        if (screenWidth <= 0) {
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        }
        return screenWidth;
    }

    /**
     * The width the view wants for its current content, measured without limits; for a
     * TextView, the width of its text plus padding.
     */
    public static int measureViewWidth(View view) {
        // An UNSPECIFIED spec with size 0 lets the view report its natural width. Any earlier
        // measured size on the view is overwritten.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        return view.getMeasuredWidth();
    }

    /**
     * 四舍五入
     *
     * @param value
     * @return
     */
    public static int roundToPx(float value) {
        // Truncation goes toward zero, so negative inputs round up: -1.4 becomes -0.9, which gives
        // 0.
        return (int) (value + 0.5f);
    }

    /**
     * 判断触摸点是否在此View中
     */
    public static boolean isPointInView(View tv, int eventX, int eventY) {
        boolean movDown = false;
        if (tv != null) {
            int[] location = new int[2];
            // The bounds are compared in screen coordinates, so eventX and eventY must be raw
            // screen positions, not positions relative to the view.
            tv.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            int w = tv.getWidth();
            int h = tv.getHeight();
            // Both edges are inclusive: a point at x + w still counts as inside.
            if (eventX >= x && eventX <= (x + w) && eventY >= y && eventY <= (y + h)) {
                movDown = true;
            }
        }
        return movDown;
    }

    /**
     * Drawable转Bitmap
     *
     * @param drawable
     * @return
     */
    private static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap;
        // A drawable with no intrinsic size, such as a plain color, reports -1. In that case a 72
        // by 72 bitmap is made.
        int intrinsicWidth = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : defaultSize;
        int intrinsicHeight = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : defaultSize;
        // Drawables that are not opaque need alpha, so they get ARGB_8888. Opaque ones use RGB_565
        // at two bytes per pixel instead of four.
        bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, drawable.getOpacity() != PixelFormat.OPAQUE
                                                                      ? Bitmap.Config.ARGB_8888
                                                                      : Bitmap.Config.RGB_565);
        /**
         * 申请一块画布（也就是一块内存）
         */
        Canvas canvas = new Canvas(bitmap);
        // Without bounds the drawable draws into whatever bounds it already had, which may be
        // empty.
        drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
        drawable.draw(canvas);  // 将资源画到内存里，一定要有这句

        return bitmap;
    }

    /**
     * 缩放资源图片
     */
    public static Bitmap scaleResourceBitmap(Resources resources, int id, int newWidth, int newHeight) {
        Bitmap newbm = null;
        try {
            // If decoding yields null, the next line throws; the catch below logs it and the
            // method returns null.
            Bitmap bm = NBSBitmapFactoryInstrumentation.decodeResource(resources, id);
            float width = bm.getWidth();
            float height = bm.getHeight();
            // 设置想要的大小
            // 计算缩放比例
            float scaleWidth = newWidth / width;
            float scaleHeight = newHeight / height;
            // 取得想要缩放的matrix参数
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            // 得到新的图片
            newbm = Bitmap.createBitmap(bm, 0, 0, (int) width, (int) height, matrix, true);
            // createBitmap can return the source itself, for instance when the scale is 1:1. The
            // source is recycled only when a separate copy was made, so the returned bitmap stays
            // usable.
            if (newbm != bm) {
                if (!bm.isRecycled()) {
                    bm.recycle();
                }
            }
        } catch (Exception ex) {
            LogUtils.error(ex);
        }

        return newbm;
    }

    /**
     * 创建资源图片
     */
    public static Bitmap createResourceBitmap(Resources resources, int id, int w, int h) {
        Drawable drawable = resources.getDrawable(id);
        // The drawable is stretched to exactly w by h whatever its own size. Both must be
        // positive, or createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(w, h, drawable.getOpacity() != PixelFormat.OPAQUE
                                                  ? Bitmap.Config.ARGB_8888
                                                  : Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(bitmap); // 申请一块画布（也就是一块内存）

        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas); // 将资源画到内存里，一定要有这句

        return bitmap;
    }

    /**
     * 读取资源图片
     */
    public static Bitmap loadResourceBitmap(Resources resources, int id) {
        Drawable drawable = resources.getDrawable(id);
        Bitmap bitmap = drawableToBitmap(drawable);
        return bitmap;
    }

    /**
     * 计算View的可见高度占View高度的比例，是否可视
     */
    public static boolean isVisibleRatio(View view, float ratio) {
        boolean isVisible = false;
        if (view != null && view.getVisibility() == View.VISIBLE) {
            Rect rect = new Rect();
            //判断view是否可见
            if (view.getGlobalVisibleRect(rect)) {
                if (ratio > 0) {
                    // Example: with a view height of 200 and 150 px on screen, the ratio is 0.75,
                    // which fails a 0.8 threshold.
                    float visibleRatio = (rect.bottom - rect.top) * 1.0f / view.getHeight();
                    if (visibleRatio >= ratio) {
                        isVisible = true;
                    }
                } else {//不传ratio的默认情况
                    isVisible = true;
                }
            }
        }

        return isVisible;
    }

    /**
     * 默认80%可视-就算可视
     * @param view
     * @return
     */
    public static boolean isVisible(View view) {
        return isVisibleRatio(view, 0.8f);
    }
}
