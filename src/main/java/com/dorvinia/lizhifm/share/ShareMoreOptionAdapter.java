/*
 * Supplies the rows of a share "more options" list from a list of
 * ShareMoreOptionsPopWindow.MoreOption. getView inflates the item layout only when no recycled row
 * is offered, and it caches the three child views in a ViewHolder stored as the row's tag. For
 * every row, it calls bind, which fills in the title and the icon glyph and uses default colour
 * and background resources when an option leaves them at 0.
 */
package com.dorvinia.lizhifm.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.share.R;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.views.ShareIconFontTextView;
import com.dorvinia.lizhifm.views.ShareMoreOptionsPopWindow;

import java.util.ArrayList;
import java.util.List;

public class ShareMoreOptionAdapter extends BaseAdapter {

    private Context context;
    /**
     * The initial empty list is replaced by the constructor argument, so the adapter reads the
     * caller's list itself rather than a copy.
     */
    private List<ShareMoreOptionsPopWindow.MoreOption> items=new ArrayList<>();

    public ShareMoreOptionAdapter(Context context, List<ShareMoreOptionsPopWindow.MoreOption> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id comes from each option's id field, not from its position.
        return items.get(position).id;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;

        // A recycled row reuses its tagged ViewHolder, which skips findViewById on every scroll.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.share_more_option_item, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.iconLayout = (FrameLayout) convertView.findViewById(R.id.icon_layout);
            viewHolder.iconText = (ShareIconFontTextView) convertView.findViewById(R.id.txt_iconfont);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.more_option_item_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.bind(items.get(i));

        return convertView;
    }

    class ViewHolder {

        FrameLayout iconLayout;
        ShareIconFontTextView iconText;
        TextView textView;

        void bind(ShareMoreOptionsPopWindow.MoreOption moreOption) {
            // A null option leaves the row untouched, including values left over from a recycled
            // row.
            if (moreOption != null) {
                textView.setText(moreOption.title);
                iconText.setText(moreOption.iconFont);
                // Zero means unset for both fields: iconColor 0 falls back to color_66625b, and
                // iconBackground 0 falls back to shape_0c66625b_circle.
                if (moreOption.iconColor != 0) {
                    iconText.setTextColor(moreOption.iconColor);
                } else {
                    iconText.setTextColor(AppContext.getContext().getResources().getColor(R.color.color_66625b));
                }
                if (moreOption.iconBackground != 0) {
                    iconLayout.setBackgroundResource(moreOption.iconBackground);
                } else {
                    iconLayout.setBackgroundResource(R.drawable.shape_0c66625b_circle);
                }
            }
        }

    }

}
