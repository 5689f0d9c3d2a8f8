/*
 * Shows a full-screen, focusable popup that lists the guide steps of one GuideStrategy and runs
 * the matching step when a row is tapped. Rows come from the static GuideStrategy.items list, each
 * a Pair of a display label and a strategy method name. A tap stores a flag under that name
 * through AuthStatusStore, then calls the public no-argument method of that name on the strategy
 * by reflection. The close icon and the touch rule on the content view both dismiss it.
 */
package com.dorvinia.lizhifm.pushsdk.authGuide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dorvinia.lizhifm.pushsdk.R;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.List;

public class AuthGuidePopup
        extends PopupWindow {
    private final ListView listView;
    private final ImageView closeView;
    private View contentView;
    private TextView nameView;
    private Activity activity;
    private String title = "";

    public AuthGuidePopup(final Activity context, final GuideStrategy strategy) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the layout root's own layout params are ignored and the
        // width and height set below decide the size.
        contentView = inflater.inflate(R.layout.auth_check_popwin, null);
        activity = context;

        nameView = (TextView) contentView.findViewById(R.id.tv_name);
        closeView = (ImageView) contentView.findViewById(R.id.close);
        listView = (ListView) contentView.findViewById(R.id.lv_phone);

        closeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // Fills the whole window with translucent black behind the content.
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));

        // dismiss when a touch is released outside the selection area
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Bounds are read on each event, so they reflect the current layout. Example: with
                // ll_select spanning 400 to 900, a release at y = 950 dismisses and one at 600
                // does not.
                final int top = contentView.findViewById(R.id.ll_select).getTop();
                final int bottom = contentView.findViewById(R.id.ll_select).getBottom();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top || y > bottom) {
                        dismiss();
                    }
                }

                // Returning true consumes every touch that reaches this listener, including those
                // inside the selection area.
                return true;
            }
        });

        listView.setAdapter(new ItemAdapter(activity, strategy));

    }


    class ItemAdapter
            extends BaseAdapter {

        Activity activity;
        GuideStrategy strategy;
        List<Pair> items;

        public ItemAdapter(Activity context, GuideStrategy strategy) {
            this.activity = context;
            this.strategy = strategy;
            // Keeps the list reference taken now. A later apply() assigns a new list to the static
            // field, and this adapter keeps showing the old one.
            this.items = GuideStrategy.items;
        }

        @Override
        public int getCount() {
            // A null list, as left before any apply() has run, throws NullPointerException here.
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ItemViewHolder holder = null;

            // View recycling: a new row is inflated once and its TextView is cached in the tag,
            // while reused rows read the holder back from the tag.
            if (convertView == null) {
                holder = new ItemViewHolder();

                convertView = LayoutInflater.from(activity).inflate(R.layout.auth_check_item, null, false);
                holder.textView = (TextView) convertView.findViewById(R.id.tv);

                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }

            // String concatenation converts the label, so a null first value appears as the text
            // null.
            holder.textView.setText("" + items.get(position).first);

            if (AuthStatusStore.getFlag((String) items.get(position).second)) {
            }
            // A new listener is attached on every bind, replacing the one from the row's previous
            // position, so a recycled row acts on its current position.
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    try {
                        // The flag is saved before the reflective call, so it is stored even when
                        // that call fails. A strategy of any class not tested below, such as
                        // DefaultGuideStrategy, gets only the flag.
                        AuthStatusStore.setFlag((String) items.get(position).second, true);
                        // the item's second value names the strategy method that opens the settings page
                        if (strategy instanceof MiuiGuideStrategy) {
                            ((MiuiGuideStrategy) strategy).getClass().getMethod((String) items.get(position).second).invoke(strategy);
                        } else if (strategy instanceof EmuiGuideStrategy) {
                            ((EmuiGuideStrategy) strategy).getClass().getMethod((String) items.get(position).second).invoke(strategy);
                        } else if (strategy instanceof BackgroundAuthGuide) {
                            ((BackgroundAuthGuide) strategy).getClass().getMethod((String) items.get(position).second).invoke(strategy);
                        } else if (strategy instanceof ColorOsAuthGuide) {
                            ((ColorOsAuthGuide) strategy).getClass().getMethod((String) items.get(position).second).invoke(strategy);
                        } else if (strategy instanceof FlymeGuideStrategy) {
                            ((FlymeGuideStrategy) strategy).getClass().getMethod((String) items.get(position).second).invoke(strategy);
                        }
                    } catch (Exception e) {
                        // Any failure, such as no public method with that name, is logged here and
                        // does not leave the click handler.
                        LogUtils.info("" + e);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            return convertView;
        }

        class ItemViewHolder {
            TextView textView;
        }
    }

}
