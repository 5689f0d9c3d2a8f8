package com.dorvinia.lizhifm.plugin.imagepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorvinia.lizhifm.plugin.imagepicker.listener.ImagePickerSelectListener;
import com.dorvinia.lizhifm.plugin.imagepicker.model.datamodel.BaseMedia;
import com.dorvinia.lizhifm.plugin.imagepicker.utils.PhotoTools;
import com.dorvinia.lizhifm.plugin.imagepicker.view.ImagePreviewActivity;
import com.dorvinia.lizhifm.plugin.imagepicker.view.ImageSelectorActivity;
import com.dorvinia.lizhifm.socialbusiness.common.managers.RongYunManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * J83: pictures put in the device's media store are listed by folder in the selector and a tapped
 * one is handed to the caller; an empty store lists nothing; the select-mode preview ticks up to
 * its limit and sends the ticked picture.
 */
@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {

    /** The device's media store: keeps the rows inserted and answers queries with them. */
    public static class MediaStoreProvider extends ContentProvider {
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = rows.size() - 1; i >= 0; i--) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    row[c] = rows.get(i).get(projection[c]);
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
        }

        @Override
        public String getType(Uri uri) {
            return "image/*";
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    private final List<BaseMedia> chosen = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(RongYunManager.getInstance());
    }

    private void putPicture(int bucketId, String bucket, String name) throws Exception {
        File file = new File(app.getExternalFilesDir(null), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[]{1, 2, 3, 4});
        out.close();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media._ID, name.hashCode());
        values.put(MediaStore.Images.Media.BUCKET_ID, bucketId);
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucket);
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.WIDTH, 640);
        values.put(MediaStore.Images.Media.HEIGHT, 480);
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** Opens the selector the way the app does (single choice) and waits for its listing. */
    private ImageSelectorActivity openSelector() throws Exception {
        ImagePicker.getInstance().selectImages(app, new FunctionConfig.Builder()
                .setSelectMode(FunctionConfig.SelectMode.SELECT_MODE_SINGLE).setShowCamera(false).build(), new ImagePickerSelectListener() {
                    @Override
                    public void onImageSelected(List<BaseMedia> list) {
                        chosen.addAll(list);
                    }
                });
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<ImageSelectorActivity> controller =
                Robolectric.buildActivity(ImageSelectorActivity.class, intent).setup();
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return controller.get();
    }

    @Test
    public void picturesAreListedByFolderAndOneIsChosen() throws Exception {
        putPicture(1, "Camera", "a.jpg");
        putPicture(2, "Screenshots", "b.png");
        putPicture(1, "Camera", "c.jpg");

        ImageSelectorActivity activity = openSelector();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.rv);
        TextView title = (TextView) activity.findViewById(R.id.tv_title);
        assertEquals("All images", title.getText().toString());
        assertEquals(3, grid.getAdapter().getItemCount());

        // The title steps to the next folder: the first bucket seen (the newest picture's).
        activity.findViewById(R.id.ll_folder).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Camera", title.getText().toString());
        assertEquals(2, grid.getAdapter().getItemCount());

        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        grid.getChildAt(0).performClick();
        assertEquals(1, chosen.size());
        assertTrue(chosen.get(0).originPath.endsWith("c.jpg"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyStoreListsNothing() throws Exception {
        ImageSelectorActivity activity = openSelector();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.rv);
        assertEquals(0, grid.getAdapter().getItemCount());
        assertTrue(chosen.isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void previewSelectsUpToTheLimitAndSendsTheTicked() throws Exception {
        putPicture(1, "Camera", "d.jpg");
        putPicture(1, "Camera", "e.jpg");
        List<BaseMedia> images = PhotoTools.queryLocalFolders(app).get(0).getImages();
        ImagePicker.getInstance().previewImagesWithListener(app, new FunctionConfig.Builder()
                .setPreviewMode(FunctionConfig.PreviewMode.PREVIEW_MODE_SELECT).setMaxSelectNum(1).build(), images,
                new ImagePickerSelectListener() {
                    @Override
                    public void onImageSelected(List<BaseMedia> list) {
                        chosen.addAll(list);
                    }
                });
        ImagePreviewActivity activity = Robolectric.buildActivity(ImagePreviewActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        TextView title = (TextView) activity.findViewById(R.id.title_text);
        TextView send = (TextView) activity.findViewById(R.id.send_text);
        assertEquals("1/2", title.getText().toString());
        assertEquals("Done", send.getText().toString());

        activity.findViewById(R.id.checkbox_select_layout).performClick();
        assertEquals("Done(1/1)", send.getText().toString());
        ((ViewPager) activity.findViewById(R.id.preview_pager)).setCurrentItem(1, false);
        assertEquals("2/2", title.getText().toString());
        // A second pick is over the limit of 1: refused with a message.
        activity.findViewById(R.id.checkbox_select_layout).performClick();
        assertEquals("You can select up to 1 images", ShadowToast.getTextOfLatestToast());

        send.performClick();
        assertEquals(1, chosen.size());
        assertTrue(chosen.get(0).originPath.endsWith("e.jpg"));
        assertTrue(activity.isFinishing());
    }
}
