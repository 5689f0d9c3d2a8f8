package com.dorvinia.lizhifm.common.base.views.widget.emoji;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

/**
 * Marks the emoji in a text so that they show a little larger than the letters around them. The
 * table of emoji code point ranges is built once, on first use.
 */
public class EmojiManager {

    /** Emoji are drawn at this multiple of the text size. */
    private static final float EMOJI_SCALE = 1.2f;

    private static volatile EmojiManager instance;

    /** Pairs of first and last code point of each emoji block. */
    private final int[][] emojiRanges;

    public static EmojiManager getInstance() {
        if (instance == null) {
            synchronized (EmojiManager.class) {
                if (instance == null) {
                    instance = new EmojiManager();
                }
            }
        }
        return instance;
    }

    private EmojiManager() {
        emojiRanges = new int[][]{
                {0x1F300, 0x1F5FF}, // symbols and pictographs
                {0x1F600, 0x1F64F}, // emoticons
                {0x1F680, 0x1F6FF}, // transport and map
                {0x1F900, 0x1F9FF}, // supplemental symbols and pictographs
                {0x2600, 0x26FF},   // miscellaneous symbols
                {0x2700, 0x27BF},   // dingbats
        };
    }

    public boolean isEmoji(int codePoint) {
        for (int[] range : emojiRanges) {
            if (codePoint >= range[0] && codePoint <= range[1]) {
                return true;
            }
        }
        return false;
    }

    /**
     * The text with a size span on each emoji; a null text gives an empty builder.
     */
    public SpannableStringBuilder parse(CharSequence text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        int i = 0;
        while (i < builder.length()) {
            int codePoint = Character.codePointAt(builder, i);
            int count = Character.charCount(codePoint);
            if (isEmoji(codePoint)) {
                builder.setSpan(new RelativeSizeSpan(EMOJI_SCALE), i, i + count, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i += count;
        }
        return builder;
    }

    public CharSequence convertEmoji(String text) {
        return parse(text);
    }
}
