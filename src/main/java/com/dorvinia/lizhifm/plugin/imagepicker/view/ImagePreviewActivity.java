/*
 * Builds one MediaItemState per image in ImagePicker.selectedImages and shares that list with both
 * the chosen preview model and the pager adapter. Because of this sharing, a removal made by the
 * model shows up as soon as notifyAdapterDataSetChanged is called. The model reports back through
 * the presenter methods, and each of them only sets an observable field of the
 * ImagePreviewViewModel bound to the layout. Clicks are routed by which view was hit, and the
 * buttons that belong to one mode act only when the model has the matching type. The removed flag
 * links a delete click to finish, which then reports the images that are left.
 */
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

import com.bumptech.glide.Glide;
import com.dorvinia.lizhifm.plugin.imagepicker.BaseActivity;
import com.dorvinia.lizhifm.plugin.imagepicker.FunctionConfig;
import com.dorvinia.lizhifm.plugin.imagepicker.ImagePicker;
import com.dorvinia.lizhifm.plugin.imagepicker.R;
import com.dorvinia.lizhifm.plugin.imagepicker.databinding.ActivityImagePreviewBinding;
import com.dorvinia.lizhifm.plugin.imagepicker.model.datamodel.BaseMedia;
import com.dorvinia.lizhifm.plugin.imagepicker.model.datamodel.MediaItemState;
import com.dorvinia.lizhifm.plugin.imagepicker.model.functionmodel.preview.BasePreviewModel;
import com.dorvinia.lizhifm.plugin.imagepicker.model.functionmodel.preview.normalmodel.INormalPresenter;
import com.dorvinia.lizhifm.plugin.imagepicker.model.functionmodel.preview.normalmodel.NormalPreviewModel;
import com.dorvinia.lizhifm.plugin.imagepicker.model.functionmodel.preview.removemodel.IRemovePresenter;
import com.dorvinia.lizhifm.plugin.imagepicker.model.functionmodel.preview.removemodel.RemovePreviewModel;
import com.dorvinia.lizhifm.plugin.imagepicker.model.functionmodel.preview.selectmodel.ISelectPresenter;
import com.dorvinia.lizhifm.plugin.imagepicker.model.functionmodel.preview.selectmodel.PreviewSelectModel;
import com.dorvinia.lizhifm.plugin.imagepicker.viewmodel.ImagePreviewViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Pages through ImagePicker.selectedImages, starting at the given position, driven by the mode's
 * preview model (NormalPreviewModel, PreviewSelectModel, RemovePreviewModel), which this screen
 * presents through ActivityImagePreviewBinding and its ImagePreviewViewModel. Normal mode shows
 * them (a tap closes); select mode lets the user tick up to maxSelectNum of them and sends the
 * ticked ones (or the current one) to ImagePicker.selectListener; remove mode deletes the current
 * one and, on leaving, hands the images left to ImagePicker.selectListener. Normal and remove
 * modes save the current picture to the album and load a remote picture's original. Each page
 * change is reported to ImagePicker.previewListener.
 */
public class ImagePreviewActivity extends BaseActivity implements INormalPresenter, IRemovePresenter,
        ISelectPresenter, View.OnClickListener {

    /**
     * Keys shared by intentFor and onCreate; if one side changes without the other, onCreate falls
     * back to its defaults.
     */
    private static final String EXTRA_PREVIEW_MODE = "preview_mode";
    private static final String EXTRA_MAX_SELECT_NUM = "max_select_num";
    private static final String EXTRA_POSITION = "position";

    /**
     * One state per image, in selectedImages order. The model and the adapter both read this list,
     * so page n is always states.get(n).
     */
    private final List<MediaItemState> states = new ArrayList<>();
    private final ImagePreviewViewModel viewModel = new ImagePreviewViewModel();
    private ActivityImagePreviewBinding binding;
    private BasePreviewModel model;
    private PreviewAdapter adapter;
    /**
     * Set by the delete button and read by finish, which clears it so the remaining images are
     * reported only once.
     */
    private boolean removed;

    public static void intentFor(Context context, int previewMode, int maxSelectNum, int position) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra(EXTRA_PREVIEW_MODE, previewMode);
        intent.putExtra(EXTRA_MAX_SELECT_NUM, maxSelectNum);
        intent.putExtra(EXTRA_POSITION, position);
        // A context that is not an Activity has no task to start into, so FLAG_ACTIVITY_NEW_TASK
        // is needed for startActivity to work from it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        int previewMode = intent.getIntExtra(EXTRA_PREVIEW_MODE, FunctionConfig.PreviewMode.PREVIEW_MODE_NORMAL.getValue());
        // Clamps the limit to at least 1: a passed 0 or -3 becomes 1.
        int maxSelectNum = Math.max(1, intent.getIntExtra(EXTRA_MAX_SELECT_NUM, 1));
        if (ImagePicker.selectedImages != null) {
            for (BaseMedia media : ImagePicker.selectedImages) {
                MediaItemState state = new MediaItemState();
                state.media = media;
                states.add(state);
            }
        }
        // With no images the screen closes before setContentView, so binding, adapter and model
        // stay null; onDestroy and finish check for null for this case.
        if (states.isEmpty()) {
            finish();
            return;
        }
        // Clamps the start page into [0, size-1]: with 3 images, 7 becomes 2 and -1 becomes 0.
        int position = Math.min(Math.max(0, intent.getIntExtra(EXTRA_POSITION, 0)), states.size() - 1);

        setContentView(R.layout.activity_image_preview);
        // Binds the layout's root view, the first child of the content frame, instead of inflating
        // through the binding class.
        binding = ActivityImagePreviewBinding.bind(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), null);
        // Select mode shows the origin option and hides the save icon; every other mode does the
        // reverse.
        boolean selectMode = previewMode == FunctionConfig.PreviewMode.PREVIEW_MODE_SELECT.getValue();
        viewModel.previewMode = previewMode;
        viewModel.showOrigin = selectMode;
        viewModel.showEditIcon.set(!selectMode);
        binding.setViewModel(viewModel);
        adapter = new PreviewAdapter();
        // The model receives this activity as its first two arguments and the same states list the
        // adapter reads.
        if (selectMode) {
            model = new PreviewSelectModel(this, this, states, new ArrayList<BaseMedia>(), maxSelectNum, position, false);
        } else if (previewMode == FunctionConfig.PreviewMode.PREVIEW_MODE_REMOVE.getValue()) {
            model = new RemovePreviewModel(this, this, states, position);
        } else {
            model = new NormalPreviewModel(this, this, states, position);
        }

        binding.backLayout.setOnClickListener(this);
        binding.checkboxSelectLayout.setOnClickListener(this);
        binding.sendText.setOnClickListener(this);
        binding.originLayout.setOnClickListener(this);
        binding.previewIcon.setOnClickListener(this);
        binding.editIcon.setOnClickListener(this);
        binding.editText.setOnClickListener(this);
        binding.previewPager.setAdapter(adapter);
        // Jumps to the start page without animation. The listener is added after this, so
        // onPageSelected does not fire for the start page, and that page is reported to
        // previewListener by hand below.
        binding.previewPager.setCurrentItem(position, false);
        binding.previewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The model updates the title and bars for the new page, then previewListener gets
                // the same index.
                model.showPage(position);
                if (ImagePicker.previewListener != null) {
                    ImagePicker.previewListener.onImageSelected(position);
                }
            }
        });
        if (ImagePicker.previewListener != null) {
            ImagePicker.previewListener.onImageSelected(position);
        }
    }

    @Override
    public void onClick(View v) {
        // Read before routing, so save and load-original act on the page that is on screen.
        int position = binding.previewPager.getCurrentItem();
        // Views are matched by identity. Checkbox, origin and send do something only in select
        // mode (send checks inside onSend), and delete only in remove mode.
        if (v == binding.backLayout) {
            finish();
        } else if (v == binding.checkboxSelectLayout && model instanceof PreviewSelectModel) {
            ((PreviewSelectModel) model).toggleSelect();
        } else if (v == binding.sendText) {
            onSend(position);
        } else if (v == binding.originLayout && model instanceof PreviewSelectModel) {
            ((PreviewSelectModel) model).toggleOrigin();
        } else if (v == binding.previewIcon && model instanceof RemovePreviewModel) {
            // Set before removeCurrent, so a finish reached from inside that call already sees it.
            removed = true;
            ((RemovePreviewModel) model).removeCurrent();
        } else if (v == binding.editIcon && position < states.size()) {
            // The size check keeps a stale index from reading past the list after a removal.
            // Saving runs before previewListener is told.
            model.saveCurrent(states.get(position));
            if (ImagePicker.previewListener != null) {
                ImagePicker.previewListener.onSaveImageButtonClick();
            }
        } else if (v == binding.editText) {
            // The raw index is passed through; bounds are left to the model.
            model.loadOriginal(position);
            if (ImagePicker.previewListener != null) {
                ImagePicker.previewListener.onLookOriginButtonClick();
            }
        }
    }

    /**
     * Sends the ticked images (the current one when none is ticked) unless the model keeps the
     * screen open because a picked file is gone.
     */
    private void onSend(int position) {
        if (!(model instanceof PreviewSelectModel)) {
            return;
        }
        // Collects ticked images in page order: pages 0 and 2 ticked out of 3 give [media0,
        // media2].
        List<BaseMedia> picked = new ArrayList<>();
        for (MediaItemState state : states) {
            if (state.selected) {
                picked.add(state.media);
            }
        }
        // With nothing ticked, the current page is sent alone.
        if (picked.isEmpty() && position < states.size()) {
            picked.add(states.get(position).media);
        }
        ((PreviewSelectModel) model).finishWithResult(true);
        // finishWithResult(true) may finish the activity. isFinishing tells whether it did, and
        // picked is reported only then, so a model that keeps the screen open sends nothing.
        if (isFinishing() && ImagePicker.selectListener != null) {
            ImagePicker.selectListener.onImageSelected(picked);
        }
    }

    /** A tap on a picture: normal mode closes, remove mode toggles the title, select mode both bars. */
    private void onPictureTap() {
        // Both calls go to the model on every tap. The base versions do nothing, so a mode that
        // overrides neither ignores the tap.
        model.close();
        model.toggleBars();
    }

    @Override
    protected void onDestroy() {
        // Null when onCreate returned early on an empty list.
        if (model != null) {
            model.release();
        }
        super.onDestroy();
    }

    @Override
    public void isShowSelectBar(boolean show) {
        viewModel.showSelectLayout.set(show);
    }

    @Override
    public void isShowTitleBar(boolean show) {
        viewModel.showBackLayout.set(show);
    }

    @Override
    public void setTitleData(String title) {
        viewModel.titleContent.set(title);
    }

    @Override
    public void setImgSelectState(boolean selected) {
        viewModel.isSelected.set(selected);
    }

    @Override
    public void setOriginSize(String origin) {
        viewModel.countContent.set(origin);
    }

    @Override
    public void setOriginSelectState(boolean selected) {
        viewModel.isOriginSelected.set(selected);
    }

    @Override
    public void onSelectNumChange(boolean enable, String string) {
        viewModel.sendContent.set(string);
    }

    /** A deleted picture hides the download-original bar and the save icon. */
    @Override
    public void isDelete(boolean isDelete) {
        viewModel.hideMenu.set(isDelete);
    }

    /** With the original cached, the download-original bar is not needed. */
    @Override
    public void hasOriginalCache(boolean hasCache) {
        viewModel.hideBottomBar.set(hasCache);
    }

    /** The download-original text: its size, or the percentage while loading. */
    @Override
    public void progress(String progress) {
        viewModel.editContent.set(progress);
    }

    @Override
    public void isLoading(boolean loading) {
        viewModel.isLoading.set(loading);
    }

    @Override
    public void isDone(boolean done) {
        // A finished download hides the bottom area.
        viewModel.hideBottom.set(done);
    }

    /** The download-original bar shows only for pictures that are not on the device. */
    @Override
    public void isLocal(boolean isLocal) {
        viewModel.showBottom.set(!isLocal);
    }

    @Override
    public void notifyAdapterDataSetChanged() {
        // Rebuilds every page, because getItemPosition returns POSITION_NONE.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void finish() {
        // The last picture removed closes the page: the pager is told first, so it is not laid
        // out again with a page that is gone.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // After a removal, reports the remaining images in page order. Nothing is sent if every
        // image was removed or no listener is set. The flag is cleared first so a second finish
        // does not report again.
        if (removed && !states.isEmpty() && ImagePicker.selectListener != null) {
            removed = false;
            List<BaseMedia> left = new ArrayList<>();
            for (MediaItemState state : states) {
                left.add(state.media);
            }
            ImagePicker.selectListener.onImageSelected(left);
        }
        super.finish();
    }

    private class PreviewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Follows states, so a removal changes the page count once notifyDataSetChanged runs.
            return states.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own ImageView.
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
            BaseMedia media = states.get(position).media;
            String path = media.getPath();
            // A local item, or a path naming an existing file, is loaded from disk as a File. Any
            // other path goes to Glide as a string, such as a web address.
            if (media.isLocal() || (path != null && new File(path).exists())) {
                Glide.with(ImagePreviewActivity.this).load(new File(path)).into(imageView);
            } else {
                Glide.with(ImagePreviewActivity.this).load(path).into(imageView);
            }
            // A tap on any page goes to onPictureTap.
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
            // Removes the ImageView that instantiateItem added and returned as the key.
            container.removeView((View) object);
        }
    }
}
