package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The glyph of a share option. The glyph text is drawn with the share icon font when the assets
 * carry it (fonts/share_iconfont.ttf) and with the default face otherwise.
 */
public class ShareIconFontTextView extends TextView {

    public ShareIconFontTextView(Context context) {
        this(context, null);
    }

    public ShareIconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            setTypeface(android.graphics.Typeface.createFromAsset(context.getAssets(), "fonts/share_iconfont.ttf"));
        } catch (RuntimeException e) {
            // No icon font in the assets: the default face stays.
        }
    }
}
