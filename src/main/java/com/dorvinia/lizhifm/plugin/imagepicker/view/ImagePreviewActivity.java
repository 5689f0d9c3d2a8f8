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

import com.bumptech.glide.Glide;
import com.dorvinia.lizhifm.plugin.imagepicker.BaseActivity;
import com.dorvinia.lizhifm.plugin.imagepicker.FunctionConfig;
import com.dorvinia.lizhifm.plugin.imagepicker.ImagePicker;
import com.dorvinia.lizhifm.plugin.imagepicker.R;
import com.dorvinia.lizhifm.plugin.imagepicker.model.datamodel.BaseMedia;
import com.dorvinia.lizhifm.plugin.imagepicker.model.datamodel.MediaItemState;
import com.dorvinia.lizhifm.plugin.imagepicker.model.functionmodel.preview.BasePreviewModel;
import com.dorvinia.lizhifm.plugin.imagepicker.model.functionmodel.preview.normalmodel.INormalPresenter;
import com.dorvinia.lizhifm.plugin.imagepicker.model.functionmodel.preview.normalmodel.NormalPreviewModel;
import com.dorvinia.lizhifm.plugin.imagepicker.model.functionmodel.preview.removemodel.IRemovePresenter;
import com.dorvinia.lizhifm.plugin.imagepicker.model.functionmodel.preview.removemodel.RemovePreviewModel;
import com.dorvinia.lizhifm.plugin.imagepicker.model.functionmodel.preview.selectmodel.ISelectPresenter;
import com.dorvinia.lizhifm.plugin.imagepicker.model.functionmodel.preview.selectmodel.PreviewSelectModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Pages through ImagePicker.selectedImages, starting at the given position, driven by the mode's
 * preview model (NormalPreviewModel, PreviewSelectModel, RemovePreviewModel), which this screen
 * presents. Normal mode only shows them (a tap closes); select mode lets the user tick up to
 * maxSelectNum of them and sends the ticked ones (or the current one) to
 * ImagePicker.selectListener; remove mode deletes the current one and, on leaving, hands the
 * images left (an empty list once all are gone) to ImagePicker.selectListener. Each page change is
 * reported to ImagePicker.previewListener.
 */
public class ImagePreviewActivity extends BaseActivity implements INormalPresenter, IRemovePresenter,
        ISelectPresenter {

    private static final String EXTRA_PREVIEW_MODE = "preview_mode";
    private static final String EXTRA_MAX_SELECT_NUM = "max_select_num";
    private static final String EXTRA_POSITION = "position";

    private int previewMode;
    private int maxSelectNum;
    private final List<BaseMedia> images = new ArrayList<>();
    private final List<MediaItemState> states = new ArrayList<>();
    private BasePreviewModel model;
    private boolean removed;

    private ViewPager pager;
    private PreviewAdapter adapter;
    private TextView titleText;
    private TextView selectIcon;
    private TextView selectText;
    private TextView sendText;
    private TextView countText;
    private TextView originText;
    private TextView originIcon;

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
        sendText = (TextView) findViewById(R.id.send_text);
        countText = (TextView) findViewById(R.id.count_text);
        originText = (TextView) findViewById(R.id.origin_text);
        originIcon = (TextView) findViewById(R.id.origin_icon);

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
                onSend();
            }
        });
        findViewById(R.id.origin_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model instanceof PreviewSelectModel) {
                    ((PreviewSelectModel) model).toggleOrigin();
                }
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
        for (BaseMedia media : images) {
            MediaItemState state = new MediaItemState();
            state.media = media;
            states.add(state);
        }
        if (selectMode) {
            model = new PreviewSelectModel(this, this, states, new ArrayList<BaseMedia>(), maxSelectNum, position, false);
        } else if (removeMode) {
            model = new RemovePreviewModel(this, this, states, position);
        } else {
            model = new NormalPreviewModel(this, this, states, position);
        }
        onCurrentChanged(position);
    }

    private void onCurrentChanged(int position) {
        model.showPage(position);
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
            states.remove(position);
            media.isDelete = true;
            removed = true;
            if (images.isEmpty()) {
                finish();
                return;
            }
            adapter.notifyDataSetChanged();
            onCurrentChanged(pager.getCurrentItem());
        } else if (model instanceof PreviewSelectModel) {
            ((PreviewSelectModel) model).toggleSelect();
        }
    }

    /**
     * Sends the ticked images (the current one when none is ticked) unless the model keeps the
     * screen open because a picked file is gone.
     */
    private void onSend() {
        if (!(model instanceof PreviewSelectModel)) {
            return;
        }
        int position = pager.getCurrentItem();
        List<BaseMedia> picked = new ArrayList<>();
        for (MediaItemState state : states) {
            if (state.selected) {
                picked.add(state.media);
            }
        }
        if (picked.isEmpty() && position < states.size()) {
            picked.add(states.get(position).media);
        }
        ((PreviewSelectModel) model).finishWithResult(true);
        if (isFinishing() && ImagePicker.selectListener != null) {
            ImagePicker.selectListener.onImageSelected(picked);
        }
    }

    /** A tap on a picture: normal mode closes, remove mode toggles the title, select mode both bars. */
    private void onPictureTap() {
        model.close();
        model.toggleBars();
    }

    @Override
    protected void onDestroy() {
        if (model != null) {
            model.release();
        }
        super.onDestroy();
    }

    @Override
    public void isShowSelectBar(boolean show) {
        if (previewMode == FunctionConfig.PreviewMode.PREVIEW_MODE_SELECT.getValue()) {
            findViewById(R.id.bottom_bar).setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void isShowTitleBar(boolean show) {
        findViewById(R.id.back_layout).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTitleData(String title) {
        titleText.setText(title);
    }

    @Override
    public void setImgSelectState(boolean selected) {
        selectIcon.setText(selected ? R.string.iconfont_select : R.string.iconfont_unselect);
    }

    @Override
    public void setOriginSize(String origin) {
        originText.setText(origin);
    }

    @Override
    public void setOriginSelectState(boolean selected) {
        originIcon.setText(selected ? R.string.iconfont_origin_image : R.string.iconfont_origin_image_unselect);
    }

    @Override
    public void onSelectNumChange(boolean enable, String string) {
        sendText.setText(string);
    }

    @Override
    public void isDelete(boolean isDelete) {
        pager.setAlpha(isDelete ? 0.5f : 1f);
    }

    @Override
    public void hasOriginalCache(boolean hasCache) {
        countText.setSelected(hasCache);
    }

    @Override
    public void progress(String progress) {
        countText.setText(progress);
    }

    @Override
    public void isLoading(boolean loading) {
        findViewById(R.id.progress_bar).setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void isDone(boolean done) {
        countText.setEnabled(!done);
    }

    /** The download-original text shows only for pictures that are not on the device. */
    @Override
    public void isLocal(boolean isLocal) {
        countText.setVisibility(isLocal ? View.GONE : View.VISIBLE);
    }

    @Override
    public void notifyAdapterDataSetChanged() {
        adapter.notifyDataSetChanged();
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
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPictureTap();
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
