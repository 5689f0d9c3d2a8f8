/*
 * Camera mode never builds the grid: onCreate opens the camera, and onActivityResult either saves
 * and delivers the photo or closes the screen. Other modes bind the layout, set up a 4-column
 * grid, and load folders once read permission is held, asking for it first if needed. The adapter
 * reads images, which showFolder refills from the chosen folder, and selected, which
 * onPictureClick changes in multiple mode. updateCount mirrors selected into the counter and the
 * buttons. Every delivery goes through deliver, which reports to ImagePicker.selectListener and
 * closes the screen.
 */
package com.dorvinia.lizhifm.plugin.imagepicker.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvinia.lizhifm.plugin.imagepicker.BaseActivity;
import com.dorvinia.lizhifm.plugin.imagepicker.FunctionConfig;
import com.dorvinia.lizhifm.plugin.imagepicker.ImagePicker;
import com.dorvinia.lizhifm.plugin.imagepicker.R;
import com.dorvinia.lizhifm.plugin.imagepicker.databinding.ActivityImageSelectorBinding;
import com.dorvinia.lizhifm.plugin.imagepicker.databinding.ItemCameraBinding;
import com.dorvinia.lizhifm.plugin.imagepicker.databinding.ItemPictureBinding;
import com.dorvinia.lizhifm.plugin.imagepicker.model.datamodel.BaseMedia;
import com.dorvinia.lizhifm.plugin.imagepicker.model.datamodel.LocalMediaFolder;
import com.dorvinia.lizhifm.plugin.imagepicker.model.datamodel.MediaObservable;
import com.dorvinia.lizhifm.plugin.imagepicker.utils.PhotoTools;
import com.dorvinia.lizhifm.plugin.imagepicker.viewmodel.ImageSelectorViewModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's images folder by folder (PhotoTools; the first folder holds them all, a tap
 * on the title shows the next folder), newest first, and hands the chosen ones to
 * ImagePicker.selectListener. Single mode returns the first tapped image; multiple mode toggles up
 * to maxSelectNum images and returns them on "done"; camera mode takes one photo and returns it.
 */
public class ImageSelectorActivity extends BaseActivity {

    /**
     * Keys shared by intentFor and onCreate.
     */
    private static final String EXTRA_MAX_SELECT_NUM = "max_select_num";
    private static final String EXTRA_SELECT_MODE = "select_mode";
    private static final String EXTRA_SHOW_CAMERA = "show_camera";
    private static final String EXTRA_ENABLE_PREVIEW = "enable_preview";
    private static final String EXTRA_ENABLE_CROP = "enable_crop";
    private static final String EXTRA_ENABLE_ROTATE = "enable_rotate";

    /**
     * Kept apart so the camera result and the permission answer reach the right branches of their
     * callbacks.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_READ_PERMISSION = 2;

    /**
     * Position 0 is the camera tile only when showCamera is set; every other position is a
     * picture.
     */
    private static final int TYPE_CAMERA = 0;
    private static final int TYPE_PICTURE = 1;

    private int maxSelectNum;
    private int selectMode;
    private boolean showCamera;
    private boolean enablePreview;

    /**
     * The images of the folder on screen, replaced on each showFolder.
     */
    private final List<BaseMedia> images = new ArrayList<>();
    private final List<LocalMediaFolder> folders = new ArrayList<>();
    /**
     * Index into folders of the folder on screen; a tap on the title advances it.
     */
    private int folderIndex;
    private ActivityImageSelectorBinding binding;
    private final ImageSelectorViewModel viewModel = new ImageSelectorViewModel();
    /**
     * Picks in tap order. showFolder does not clear this list, so picks are kept across folder
     * changes.
     */
    private final List<BaseMedia> selected = new ArrayList<>();
    private PictureAdapter adapter;
    private TextView countText;
    private TextView doneText;
    private TextView previewText;

    public static void intentFor(Context context, int maxSelectNum, int selectMode, boolean showCamera,
                                 boolean enablePreview, boolean enableCrop, boolean enableRotate) {
        Intent intent = new Intent(context, ImageSelectorActivity.class);
        intent.putExtra(EXTRA_MAX_SELECT_NUM, maxSelectNum);
        intent.putExtra(EXTRA_SELECT_MODE, selectMode);
        intent.putExtra(EXTRA_SHOW_CAMERA, showCamera);
        intent.putExtra(EXTRA_ENABLE_PREVIEW, enablePreview);
        intent.putExtra(EXTRA_ENABLE_CROP, enableCrop);
        intent.putExtra(EXTRA_ENABLE_ROTATE, enableRotate);
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start the screen.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The limit is at least 1; a passed 0 becomes 1.
        maxSelectNum = Math.max(1, intent.getIntExtra(EXTRA_MAX_SELECT_NUM, 1));
        selectMode = intent.getIntExtra(EXTRA_SELECT_MODE, FunctionConfig.SelectMode.SELECT_MODE_SINGLE.getValue());
        showCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, false);
        enablePreview = intent.getBooleanExtra(EXTRA_ENABLE_PREVIEW, false);

        if (selectMode == FunctionConfig.SelectMode.SELECT_MODE_CAMERA.getValue()) {
            // A recreated activity (savedInstanceState not null) does not open the camera again;
            // the earlier capture's result still arrives in onActivityResult.
            if (savedInstanceState == null) {
                openCamera();
            }
            // Camera mode sets no content view, so binding, adapter and the text views stay null.
            return;
        }

        setContentView(R.layout.activity_image_selector);
        binding = ActivityImageSelectorBinding.bind(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), null);
        countText = binding.tvCount;
        doneText = binding.tvDone;
        previewText = binding.tvPreview;
        // The bottom bar and done button show only in multiple mode. mode is 0 with preview
        // enabled and 1 without.
        boolean multiple = selectMode == FunctionConfig.SelectMode.SELECT_MODE_MULTIPLE.getValue();
        viewModel.showBottom = multiple;
        viewModel.showDone = multiple;
        viewModel.mode = enablePreview ? 0 : 1;
        viewModel.title.set(getString(R.string.all_image));
        viewModel.previewText.set(getString(R.string.imagepicker_preview));
        viewModel.doneText.set(getString(R.string.done));
        binding.setViewModel(viewModel);

        binding.llFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!folders.isEmpty()) {
                    // Cycles through the folders: with 3 folders, index 2 goes back to 0. Before
                    // loading finishes the list is empty and the tap is ignored.
                    showFolder((folderIndex + 1) % folders.size());
                }
            }
        });
        findViewById(R.id.ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        doneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selected.isEmpty()) {
                    // Done does nothing with no picks. A copy is delivered, so the listener does
                    // not hold the activity's own list.
                    deliver(new ArrayList<>(selected));
                }
            }
        });
        previewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selected.isEmpty()) {
                    // The preview screen reads its images from ImagePicker.selectedImages, so the
                    // picks are copied there first and preview opens in normal mode at page 0.
                    ImagePicker.selectedImages = new ArrayList<>(selected);
                    ImagePreviewActivity.intentFor(ImageSelectorActivity.this,
                            FunctionConfig.PreviewMode.PREVIEW_MODE_NORMAL.getValue(), maxSelectNum, 0);
                }
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new PictureAdapter();
        recyclerView.setAdapter(adapter);
        // Shows zero picks before any image has loaded.
        updateCount();

        // Loading waits for read permission; if it is missing, the answer arrives in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQUEST_READ_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_READ_PERMISSION) {
            // A denial, or a cancelled request with empty grantResults, only shows a toast and
            // leaves the grid empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadImages();
            } else {
                Toast.makeText(this, R.string.imagepicker_no_permission, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reads the folders off the main thread and shows the first (all images) once read.
     */
    private void loadImages() {
        PhotoTools.loadLocalMedia(this, new PhotoTools.LocalMediaLoadListener() {
            @Override
            public void loadComplete(List<LocalMediaFolder> result) {
                // Folders are replaced as a whole, and a null result counts as none. With no
                // folders the grid keeps what it showed.
                folders.clear();
                if (result != null) {
                    folders.addAll(result);
                }
                if (!folders.isEmpty()) {
                    showFolder(0);
                }
            }
        });
    }

    private void showFolder(int index) {
        // index must lie in [0, folders.size()); both callers keep it there. The title, images and
        // grid change, while selected stays as it was.
        folderIndex = index;
        LocalMediaFolder folder = folders.get(index);
        viewModel.title.set(folder.getName());
        images.clear();
        images.addAll(folder.getImages());
        adapter.notifyDataSetChanged();
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without a camera app, camera mode closes; in the grid modes the tap does nothing.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CAMERA);
        } else if (selectMode == FunctionConfig.SelectMode.SELECT_MODE_CAMERA.getValue()) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        BaseMedia media = null;
        // Only a Bitmap in the "data" extra is used. A cancel, missing extras or any other value
        // leaves media null.
        if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            Object bitmap = data.getExtras().get("data");
            if (bitmap instanceof Bitmap) {
                media = saveCameraBitmap((Bitmap) bitmap);
            }
        }
        // The photo is delivered as a one-item list, which also closes the screen. On failure only
        // camera mode closes; the grid modes stay open.
        if (media != null) {
            List<BaseMedia> list = new ArrayList<>();
            list.add(media);
            deliver(list);
        } else if (selectMode == FunctionConfig.SelectMode.SELECT_MODE_CAMERA.getValue()) {
            finish();
        }
    }

    /**
     * Writes the camera's picture as a JPEG into the app's cache and describes it.
     */
    private BaseMedia saveCameraBitmap(Bitmap bitmap) {
        // Prefers the external cache dir and falls back to the internal cache when it is null; the
        // file name uses the current millisecond.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File file = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            // A failed open or write returns null, which onActivityResult treats like a cancel.
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        BaseMedia media = new BaseMedia();
        media.originPath = file.getAbsolutePath();
        // Read after the stream is closed in finally, so it is the full written length.
        media.size = file.length();
        media.width = bitmap.getWidth();
        media.height = bitmap.getHeight();
        media.format = "image/jpeg";
        // aspect is height over width: a 480-wide, 640-tall photo gives 640/480, about 1.333. A
        // zero width leaves aspect unset instead of dividing by zero.
        if (media.width > 0) {
            media.aspect = (float) media.height / media.width;
        }
        return media;
    }

    private void deliver(List<BaseMedia> list) {
        // The screen closes even when no listener is set.
        if (ImagePicker.selectListener != null) {
            ImagePicker.selectListener.onImageSelected(list);
        }
        finish();
    }

    private void onPictureClick(BaseMedia media) {
        // Any mode other than multiple returns the first tapped image at once.
        if (selectMode != FunctionConfig.SelectMode.SELECT_MODE_MULTIPLE.getValue()) {
            List<BaseMedia> list = new ArrayList<>();
            list.add(media);
            deliver(list);
            return;
        }
        // A tap on a picked image removes it. At the limit a new pick is refused with a toast and
        // nothing is redrawn: with a limit of 3 and 3 picked, a fourth image toasts, while tapping
        // a picked one frees a slot.
        if (selected.contains(media)) {
            selected.remove(media);
        } else if (selected.size() >= maxSelectNum) {
            Toast.makeText(this, getString(R.string.imagepicker_max_select_reached, maxSelectNum),
                    Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(media);
        }
        // Redraws the whole grid so each tile rebinds its selected state.
        adapter.notifyDataSetChanged();
        updateCount();
    }

    private void updateCount() {
        // countText is set from the binding before the first call here; the check guards calls
        // made without a layout.
        if (countText != null) {
            countText.setText(getString(R.string.imagepicker_count, selected.size(), maxSelectNum));
        }
        // Both buttons are enabled only with at least one pick. The done text then gets the count
        // and the limit as strings, such as "2" and "9".
        viewModel.doneEnabled.set(!selected.isEmpty());
        viewModel.previewEnabled.set(!selected.isEmpty());
        viewModel.doneText.set(selected.isEmpty() ? getString(R.string.done)
                : getString(R.string.done_num, String.valueOf(selected.size()), String.valueOf(maxSelectNum)));
    }

    private class PictureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private int offset() {
            // With the camera tile, pictures shift by one: 10 images give 11 items, and position 1
            // shows images.get(0).
            return showCamera ? 1 : 0;
        }

        @Override
        public int getItemViewType(int position) {
            return showCamera && position == 0 ? TYPE_CAMERA : TYPE_PICTURE;
        }

        @Override
        public int getItemCount() {
            return images.size() + offset();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == TYPE_CAMERA) {
                return new CameraHolder(inflater.inflate(R.layout.item_camera, parent, false));
            }
            return new PictureHolder(inflater.inflate(R.layout.item_picture, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The camera tile has nothing to bind.
            if (holder instanceof PictureHolder) {
                ((PictureHolder) holder).bind(images.get(position - offset()));
            }
        }
    }

    private class CameraHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CameraHolder(View itemView) {
            super(itemView);
            // The binding result is not kept; the tile only reacts to taps.
            ItemCameraBinding.bind(itemView, null);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Same path as camera mode: the result is handled in onActivityResult, which delivers
            // the photo and closes the screen.
            openCamera();
        }
    }

    private class PictureHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ItemPictureBinding binding;
        /**
         * Last bound item; it is null before the first bind, which is why onClick checks it.
         */
        private BaseMedia media;

        PictureHolder(View itemView) {
            super(itemView);
            binding = ItemPictureBinding.bind(itemView, null);
            itemView.setOnClickListener(this);
        }

        void bind(BaseMedia media) {
            this.media = media;
            // A new MediaObservable on each bind, marked from selected. The position value is 0 in
            // multiple mode and 1 otherwise.
            MediaObservable observable = new MediaObservable(media);
            observable.setSelected(selected.contains(media));
            binding.setMedia(observable);
            binding.setPosition(selectMode == FunctionConfig.SelectMode.SELECT_MODE_MULTIPLE.getValue() ? 0 : 1);
        }

        @Override
        public void onClick(View v) {
            if (media != null) {
                onPictureClick(media);
            }
        }
    }
}
