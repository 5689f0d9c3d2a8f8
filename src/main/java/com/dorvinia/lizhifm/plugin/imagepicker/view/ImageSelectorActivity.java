package com.dorvinia.lizhifm.plugin.imagepicker.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's images from MediaStore, newest first, and hands the chosen ones to
 * ImagePicker.selectListener. Single mode returns the first tapped image; multiple mode toggles up
 * to maxSelectNum images and returns them on "done"; camera mode takes one photo and returns it.
 */
public class ImageSelectorActivity extends BaseActivity {

    private static final String EXTRA_MAX_SELECT_NUM = "max_select_num";
    private static final String EXTRA_SELECT_MODE = "select_mode";
    private static final String EXTRA_SHOW_CAMERA = "show_camera";
    private static final String EXTRA_ENABLE_PREVIEW = "enable_preview";
    private static final String EXTRA_ENABLE_CROP = "enable_crop";
    private static final String EXTRA_ENABLE_ROTATE = "enable_rotate";

    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_READ_PERMISSION = 2;

    private static final int TYPE_CAMERA = 0;
    private static final int TYPE_PICTURE = 1;

    private int maxSelectNum;
    private int selectMode;
    private boolean showCamera;
    private boolean enablePreview;

    private final List<BaseMedia> images = new ArrayList<>();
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
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        maxSelectNum = Math.max(1, intent.getIntExtra(EXTRA_MAX_SELECT_NUM, 1));
        selectMode = intent.getIntExtra(EXTRA_SELECT_MODE, FunctionConfig.SelectMode.SELECT_MODE_SINGLE.getValue());
        showCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, false);
        enablePreview = intent.getBooleanExtra(EXTRA_ENABLE_PREVIEW, false);

        if (selectMode == FunctionConfig.SelectMode.SELECT_MODE_CAMERA.getValue()) {
            if (savedInstanceState == null) {
                openCamera();
            }
            return;
        }

        setContentView(R.layout.activity_image_selector);
        countText = (TextView) findViewById(R.id.tv_count);
        doneText = (TextView) findViewById(R.id.tv_done);
        previewText = (TextView) findViewById(R.id.tv_preview);
        boolean multiple = selectMode == FunctionConfig.SelectMode.SELECT_MODE_MULTIPLE.getValue();
        findViewById(R.id.ll_bottom).setVisibility(multiple ? View.VISIBLE : View.GONE);
        doneText.setVisibility(multiple ? View.VISIBLE : View.GONE);
        previewText.setVisibility(enablePreview ? View.VISIBLE : View.INVISIBLE);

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
                    deliver(new ArrayList<>(selected));
                }
            }
        });
        previewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selected.isEmpty()) {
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
        updateCount();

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
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadImages();
            } else {
                Toast.makeText(this, R.string.imagepicker_no_permission, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reads the images off the main thread and shows them once read.
     */
    private void loadImages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<BaseMedia> result = queryImages();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        images.clear();
                        images.addAll(result);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }, "image-selector-query").start();
    }

    /**
     * Every external image whose file still exists, newest first.
     */
    private List<BaseMedia> queryImages() {
        List<BaseMedia> result = new ArrayList<>();
        String[] projection = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.MIME_TYPE};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Images.Media.SIZE + " > ?", new String[]{"0"},
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return result;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                BaseMedia media = new BaseMedia();
                media.originPath = path;
                media.size = cursor.getLong(1);
                media.width = cursor.getInt(2);
                media.height = cursor.getInt(3);
                media.format = cursor.getString(4);
                if (media.width > 0) {
                    media.aspect = (float) media.height / media.width;
                }
                result.add(media);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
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
        if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            Object bitmap = data.getExtras().get("data");
            if (bitmap instanceof Bitmap) {
                media = saveCameraBitmap((Bitmap) bitmap);
            }
        }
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
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File file = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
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
        media.size = file.length();
        media.width = bitmap.getWidth();
        media.height = bitmap.getHeight();
        media.format = "image/jpeg";
        if (media.width > 0) {
            media.aspect = (float) media.height / media.width;
        }
        return media;
    }

    private void deliver(List<BaseMedia> list) {
        if (ImagePicker.selectListener != null) {
            ImagePicker.selectListener.onImageSelected(list);
        }
        finish();
    }

    private void onPictureClick(BaseMedia media) {
        if (selectMode != FunctionConfig.SelectMode.SELECT_MODE_MULTIPLE.getValue()) {
            List<BaseMedia> list = new ArrayList<>();
            list.add(media);
            deliver(list);
            return;
        }
        if (selected.contains(media)) {
            selected.remove(media);
        } else if (selected.size() >= maxSelectNum) {
            Toast.makeText(this, getString(R.string.imagepicker_max_select_reached, maxSelectNum),
                    Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(media);
        }
        adapter.notifyDataSetChanged();
        updateCount();
    }

    private void updateCount() {
        if (countText != null) {
            countText.setText(getString(R.string.imagepicker_count, selected.size(), maxSelectNum));
        }
        if (doneText != null) {
            doneText.setEnabled(!selected.isEmpty());
        }
        if (previewText != null) {
            previewText.setEnabled(!selected.isEmpty());
        }
    }

    private class PictureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private int offset() {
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
            if (holder instanceof PictureHolder) {
                ((PictureHolder) holder).bind(images.get(position - offset()));
            }
        }
    }

    private class CameraHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CameraHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            openCamera();
        }
    }

    private class PictureHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView picture;
        private final TextView selectIcon;
        private BaseMedia media;

        PictureHolder(View itemView) {
            super(itemView);
            picture = (ImageView) itemView.findViewById(R.id.iv_picture);
            selectIcon = (TextView) itemView.findViewById(R.id.select_icon);
            itemView.setOnClickListener(this);
        }

        void bind(BaseMedia media) {
            this.media = media;
            Glide.with(ImageSelectorActivity.this).load(new File(media.originPath)).centerCrop().into(picture);
            boolean multiple = selectMode == FunctionConfig.SelectMode.SELECT_MODE_MULTIPLE.getValue();
            selectIcon.setVisibility(multiple ? View.VISIBLE : View.GONE);
            int index = selected.indexOf(media);
            selectIcon.setText(index >= 0 ? String.valueOf(index + 1) : "");
        }

        @Override
        public void onClick(View v) {
            if (media != null) {
                onPictureClick(media);
            }
        }
    }
}
