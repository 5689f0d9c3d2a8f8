/*
 * Lays out tag chips left to right and starts a new line when the next chip would pass the right
 * padding edge. setTags or addTag create one TextView per string, each with a click listener
 * holding its text. onMeasure and onLayout walk the children with the same wrap test, so the
 * height measured matches the lines placed when the final width equals the measured one. GONE
 * children are skipped in both passes and take no space. The 8 dp spacing is used both between
 * chips on a line and between lines.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Tags laid out left to right, wrapping onto a new line when a tag does not fit. A click on a
 * tag tells the listener the tag's text.
 */
public class TagGroup extends ViewGroup {

    public interface OnTagClickListener {
        void onTagClick(String tag);
    }

    private OnTagClickListener onTagClickListener;
    private final int spacing;

    public TagGroup(Context context) {
        this(context, null);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The spacing is fixed at construction and serves for both horizontal and vertical gaps.
        spacing = dp(8);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    /**
     * Replaces the tags shown.
     */
    public void setTags(List<String> tags) {
        // Clearing first makes this a replace, and a null list leaves the group empty.
        removeAllViews();
        if (tags != null) {
            for (String tag : tags) {
                addTag(tag);
            }
        }
    }

    public void addTag(final String tag) {
        TextView view = new TextView(getContext());
        view.setText(tag);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        view.setTextColor(Color.DKGRAY);
        view.setPadding(dp(10), dp(4), dp(10), dp(4));
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(12));
        background.setStroke(1, Color.LTGRAY);
        view.setBackgroundDrawable(background);
        // The listener field is read at click time, so a listener set after the tags still
        // receives clicks, and clicks do nothing while it is null.
        view.setOnClickListener(new TagClickListener(tag));
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private class TagClickListener implements View.OnClickListener {
        private final String tag;

        TagClickListener(String tag) {
            this.tag = tag;
        }

        @Override
        public void onClick(View v) {
            if (onTagClickListener != null) {
                onTagClickListener.onTagClick(tag);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit every visible chip goes on one line.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // A chip that is wider than the whole line still goes on an empty line, because a wrap
            // happens only when the line already holds a chip.
            if (lineWidth > 0 && lineWidth + w > maxWidth) {
                height += lineHeight + spacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            // lineWidth carries a trailing gap after each chip, and usedWidth takes it off. With
            // maxWidth 100, spacing 8 and chips of 40, 40 and 30: after the first chip lineWidth
            // is 48, after the second 96 with usedWidth 88, and the third (96 + 30 > 100) wraps.
            lineWidth += w + spacing;
            lineHeight = Math.max(lineHeight, h);
            usedWidth = Math.max(usedWidth, lineWidth - spacing);
        }
        // The last line's height is added here; line gaps were added only when a wrap happened, so
        // there is no gap below the final line.
        height += lineHeight;
        // An exact width spec wins; otherwise the widest line plus padding is requested and
        // resolveSize caps it at an AT_MOST limit.
        int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
                : usedWidth + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // r - l gives the view's own width, so positions here are relative to the view.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // This is the same test as in onMeasure, with x - paddingLeft standing in for
            // lineWidth.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
