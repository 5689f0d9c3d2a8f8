package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dorvinia.lizhifm.share.ShareMoreOptionAdapter;

import java.util.List;

/**
 * A pop-up list of the extra options of a share (copy link, report, ...); picking one tells the
 * listener the option's id and closes the window.
 */
public class ShareMoreOptionsPopWindow extends PopupWindow {

    public ShareMoreOptionsPopWindow(Context context, List<MoreOption> options, final OnMoreOptionClickListener listener) {
        super(context);
        ListView listView = new ListView(context);
        listView.setAdapter(new ShareMoreOptionAdapter(context, options));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                dismiss();
                if (listener != null) {
                    listener.onMoreOptionClick((int) id);
                }
            }
        });
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public interface OnMoreOptionClickListener {
        void onMoreOptionClick(int optionId);
    }

    /**
     * One option: its id, its title, its icon-font glyph, and the icon colour and background
     * resource (0 for the defaults).
     */
    public static class MoreOption {
        public int id;
        public String title;
        public String iconFont;
        public int iconColor;
        public int iconBackground;

        public MoreOption(int id, String title, String iconFont, int iconColor, int iconBackground) {
            this.id = id;
            this.title = title;
            this.iconFont = iconFont;
            this.iconColor = iconColor;
            this.iconBackground = iconBackground;
        }
    }
}
