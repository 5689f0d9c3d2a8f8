package com.dorvinia.lizhifm.plugin.imagepicker.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dorvinia.lizhifm.plugin.imagepicker.BaseActivity;
import com.dorvinia.lizhifm.plugin.imagepicker.FunctionConfig;
import com.dorvinia.lizhifm.plugin.imagepicker.ImagePicker;
import com.dorvinia.lizhifm.plugin.imagepicker.R;
import com.dorvinia.lizhifm.plugin.imagepicker.model.datamodel.BaseMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Pages through ImagePicker.selectedImages, starting at the given position. Normal mode only
 * shows them; select mode lets the user tick up to maxSelectNum of them and sends the ticked ones
 * to ImagePicker.selectListener; remove mode deletes the current one and, on leaving, hands the
 * images left (an empty list once all are gone) to ImagePicker.selectListener. Each page change is
 * reported to ImagePicker.previewListener.
 */
public class ImagePreviewActivity extends BaseActivity {

    private static final String EXTRA_PREVIEW_MODE = "preview_mode";
    private static final String EXTRA_MAX_SELECT_NUM = "max_select_num";
    private static final String EXTRA_POSITION = "position";

    private int previewMode;
    private int maxSelectNum;
    private final List<BaseMedia> images = new ArrayList<>();
    private final List<BaseMedia> selected = new ArrayList<>();
    private boolean removed;

    private ViewPager pager;
    private PreviewAdapter adapter;
    private TextView titleText;
    private TextView selectIcon;
    private TextView selectText;

    public static void intentFor(Context context, int previewMode, int maxSelectNum, int position) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra(EXTRA_PREVIEW_MODE, previewMode);
        intent.putExtra(EXTRA_MAX_SELECT_NUM, maxSelectNum);
        intent.putExtra(EXTRA_POSITION, position);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        Intent intent = getIntent();
        previewMode = intent.getIntExtra(EXTRA_PREVIEW_MODE, FunctionConfig.PreviewMode.PREVIEW_MODE_NORMAL.getValue());
        maxSelectNum = Math.max(1, intent.getIntExtra(EXTRA_MAX_SELECT_NUM, 1));
        if (ImagePicker.selectedImages != null) {
            images.addAll(ImagePicker.selectedImages);
        }
        if (images.isEmpty()) {
            finish();
            return;
        }
        int position = Math.min(Math.max(0, intent.getIntExtra(EXTRA_POSITION, 0)), images.size() - 1);

        titleText = (TextView) findViewById(R.id.title_text);
        selectIcon = (TextView) findViewById(R.id.select_icon);
        selectText = (TextView) findViewById(R.id.select_text);
        TextView sendText = (TextView) findViewById(R.id.send_text);

        boolean selectMode = previewMode == FunctionConfig.PreviewMode.PREVIEW_MODE_SELECT.getValue();
        boolean removeMode = previewMode == FunctionConfig.PreviewMode.PREVIEW_MODE_REMOVE.getValue();
        findViewById(R.id.bottom_bar).setVisibility(selectMode || removeMode ? View.VISIBLE : View.GONE);
        sendText.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        if (removeMode) {
            selectText.setText(R.string.imagepicker_delete);
            selectIcon.setVisibility(View.GONE);
        }

        findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.checkbox_select_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectLayoutClick();
            }
        });
        sendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ImagePicker.selectListener != null && !selected.isEmpty()) {
                    ImagePicker.selectListener.onImageSelected(new ArrayList<>(selected));
                }
                finish();
            }
        });

        pager = (ViewPager) findViewById(R.id.preview_pager);
        adapter = new PreviewAdapter();
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onCurrentChanged(position);
            }
        });
        pager.setCurrentItem(position, false);
        onCurrentChanged(position);
    }

    private void onCurrentChanged(int position) {
        titleText.setText(getString(R.string.imagepicker_count, position + 1, images.size()));
        if (previewMode == FunctionConfig.PreviewMode.PREVIEW_MODE_SELECT.getValue()) {
            int index = selected.indexOf(images.get(position));
            selectIcon.setText(index >= 0 ? String.valueOf(index + 1) : "");
        }
        if (ImagePicker.previewListener != null) {
            ImagePicker.previewListener.onImageSelected(position);
        }
    }

    private void onSelectLayoutClick() {
        int position = pager.getCurrentItem();
        if (position < 0 || position >= images.size()) {
            return;
        }
        if (previewMode == FunctionConfig.PreviewMode.PREVIEW_MODE_REMOVE.getValue()) {
            BaseMedia media = images.remove(position);
            media.isDelete = true;
            removed = true;
            if (images.isEmpty()) {
                finish();
                return;
            }
            adapter.notifyDataSetChanged();
            onCurrentChanged(pager.getCurrentItem());
        } else if (previewMode == FunctionConfig.PreviewMode.PREVIEW_MODE_SELECT.getValue()) {
            BaseMedia media = images.get(position);
            if (selected.contains(media)) {
                selected.remove(media);
            } else if (selected.size() >= maxSelectNum) {
                Toast.makeText(this, getString(R.string.imagepicker_max_select_reached, maxSelectNum),
                        Toast.LENGTH_SHORT).show();
                return;
            } else {
                selected.add(media);
            }
            onCurrentChanged(position);
        }
    }

    @Override
    public void finish() {
        if (removed && ImagePicker.selectListener != null) {
            removed = false;
            ImagePicker.selectListener.onImageSelected(new ArrayList<>(images));
        }
        super.finish();
    }

    private class PreviewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Forces pages to rebuild after a removal.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            BaseMedia media = images.get(position);
            String path = media.getPath();
            if (media.isLocal() || (path != null && new File(path).exists())) {
                Glide.with(ImagePreviewActivity.this).load(new File(path)).into(imageView);
            } else {
                Glide.with(ImagePreviewActivity.this).load(path).into(imageView);
            }
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
