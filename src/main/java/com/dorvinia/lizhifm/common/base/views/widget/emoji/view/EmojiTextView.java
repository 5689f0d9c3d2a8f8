/*
 * Passes every text set on it through EmojiManager.parse, which adds size spans so emoji draw
 * larger than the letters around them.
 */
package com.dorvinia.lizhifm.common.base.views.widget.emoji.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.dorvinia.lizhifm.common.base.views.widget.emoji.EmojiManager;

/**
 * A text view whose text goes through EmojiManager, so emoji show at their own size.
 */
public class EmojiTextView extends AppCompatTextView {

    public EmojiTextView(Context context) {
        super(context);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The plain setText(CharSequence) overload also ends here, so every text is parsed. A null
        // text is passed on unchanged, and the view then holds a new spanned copy, not the
        // caller's object.
        super.setText(text == null ? null : EmojiManager.getInstance().parse(text), type);
    }
}
