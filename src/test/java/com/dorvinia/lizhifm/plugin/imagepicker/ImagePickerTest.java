/*
 * Tests the image picker against a MediaStoreProvider registered under MediaStore.AUTHORITY, with
 * a temporary directory set as external storage. Pictures are written as small files and inserted
 * as rows. The selector and preview activities are built from the intents ImagePicker starts on
 * the application, and the picked media come back through ImagePickerSelectListener into chosen
 * and results. The tests wait by idling the main looper with short sleeps between rounds. This
 * gives the listing, loading and saving time to finish.
 */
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
import android.os.Environment;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.TempDirectory;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * J83: pictures put in the device's media store are listed by folder in the selector and a tapped
 * one is handed to the caller; an empty store lists nothing; the select-mode preview, opened at
 * the second picture, ticks up to its limit and sends the ticked picture; the remove-mode preview
 * removes the pictures one by one and hands the caller the empty list.
 */
@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {

    /** The device's media store: keeps the rows inserted and answers queries with them. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Rows are kept in insertion order, and query walks them backwards, so the newest row
         * comes first.
         */
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the projection's columns are filled, and a column never inserted comes back
            // null. Selection, arguments and order are ignored, so every query returns all rows.
            // For example, after inserting a, b and c the cursor holds c, b, a.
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
            // The returned uri ends in the 1-based row count, so the third insert gives .../3.
            return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
        }

        @Override
        public String getType(Uri uri) {
            return "image/*";
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            // Deletes and updates change nothing and report 0 rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /** The device's shared storage: one root for the run, as on a phone, holding the app's files and the album. */
    private static final Path SDCARD = new TempDirectory("sdcard").getBasePath();

    /**
     * chosen collects the media from every listener call. results keeps each call's list
     * separately, so an empty hand-back can still be counted.
     */
    private final List<BaseMedia> chosen = new ArrayList<>();
    private final List<List<BaseMedia>> results = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Creating the provider under the media authority is what lets the app's content resolver
        // reach it.
        Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY);
        // Read permission is granted so the media listing is not refused.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageDirectory(SDCARD);
        ShadowEnvironment.setExternalStoragePublicDirectory(SDCARD);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(RongYunManager.getInstance());
    }

    private void putPicture(int bucketId, String bucket, String name) throws Exception {
        // A 4-byte file makes the row's DATA path exist on disk.
        File file = new File(app.getExternalFilesDir(null), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[]{1, 2, 3, 4});
        out.close();
        ContentValues values = new ContentValues();
        // Ids come from the file name's hash, so each picture name gets its own id.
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
        // Single choice with no camera cell means the grid holds only pictures, and one tap
        // returns one picture.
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
        // A fixed 100 rounds of about 20 ms are used instead of a condition, because an empty
        // store must also settle before being checked.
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
        // The starting view lists every folder's pictures together: 3.
        assertEquals(3, grid.getAdapter().getItemCount());

        // The title steps to the next folder: the first bucket seen (the newest picture's).
        activity.findViewById(R.id.ll_folder).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Camera", title.getText().toString());
        assertEquals(2, grid.getAdapter().getItemCount());

        // Measure and layout are forced so the grid has child views to click. Child 0 is c.jpg
        // because the provider returns the newest row first.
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
        // With nothing listed, nothing is handed back and the selector stays open.
        assertFalse(activity.isFinishing());
    }

    /** Opens the preview the way the app does, at the given picture, and returns it shown. */
    private ImagePreviewActivity openPreview(FunctionConfig.PreviewMode mode, int position) throws Exception {
        // d.jpg is inserted before e.jpg, so the newest-first listing gives [e.jpg, d.jpg], and
        // position 1 is d.jpg.
        putPicture(1, "Camera", "d.jpg");
        putPicture(1, "Camera", "e.jpg");
        // The first folder is Camera, which is where both pictures were put.
        List<BaseMedia> images = PhotoTools.queryLocalFolders(app).get(0).getImages();
        ImagePicker.getInstance().previewImagesWithListener(app, new FunctionConfig.Builder()
                .setPreviewMode(mode).setMaxSelectNum(1).setRequestCode(position).build(), images,
                new ImagePickerSelectListener() {
                    @Override
                    public void onImageSelected(List<BaseMedia> list) {
                        results.add(list);
                        chosen.addAll(list);
                    }
                });
        ImagePreviewActivity activity = Robolectric.buildActivity(ImagePreviewActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void click(ImagePreviewActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void previewSelectsUpToTheLimitAndSendsTheTicked() throws Exception {
        ImagePreviewActivity activity = openPreview(FunctionConfig.PreviewMode.PREVIEW_MODE_SELECT, 1);
        TextView title = (TextView) activity.findViewById(R.id.title_text);
        TextView send = (TextView) activity.findViewById(R.id.send_text);
        // The title shows the 1-based index over the total, so position 1 of 2 reads "2/2".
        assertEquals("2/2", title.getText().toString());
        assertEquals("Done", send.getText().toString());

        click(activity, R.id.checkbox_select_layout);
        // Ticking d.jpg at position 1 reaches the limit of 1, which the send button shows as
        // "Done(1/1)".
        assertEquals("Done(1/1)", send.getText().toString());
        ((ViewPager) activity.findViewById(R.id.preview_pager)).setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1/2", title.getText().toString());
        // A second pick is over the limit of 1: refused with a message.
        click(activity, R.id.checkbox_select_layout);
        assertEquals("You can select up to 1 images", ShadowToast.getTextOfLatestToast());

        // Sending hands back only the ticked d.jpg, since the tick on e.jpg was refused.
        click(activity, R.id.send_text);
        assertEquals(1, chosen.size());
        assertTrue(chosen.get(0).originPath.endsWith("d.jpg"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void removePreviewRemovesThePicturesOneByOne() throws Exception {
        ImagePreviewActivity activity = openPreview(FunctionConfig.PreviewMode.PREVIEW_MODE_REMOVE, 1);
        TextView title = (TextView) activity.findViewById(R.id.title_text);
        assertEquals("2/2", title.getText().toString());

        // Removing the shown picture leaves one, and the title becomes "1/1".
        click(activity, R.id.preview_icon);
        assertEquals("1/1", title.getText().toString());
        // Removing the last picture sends a single empty list and finishes the preview.
        click(activity, R.id.preview_icon);
        assertEquals(1, results.size());
        assertTrue(results.get(0).isEmpty());
        assertTrue(activity.isFinishing());
    }

    /** The user saves the shown picture from the normal preview: a copy lands in the album and "saved" shows. */
    @Test
    public void normalPreviewSavesThePictureToTheAlbum() throws Exception {
        // The storage must report itself mounted for the save to go ahead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ImagePreviewActivity activity = openPreview(FunctionConfig.PreviewMode.PREVIEW_MODE_NORMAL, 0);

        click(activity, R.id.edit_icon);
        // The save finishes off the main thread, so the test waits up to 250 rounds of about 20 ms
        // for any toast.
        for (int i = 0; i < 250 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Saved to the photo album", ShadowToast.getTextOfLatestToast());
        // The album is DCIM/Camera under the shared root, and it must hold exactly the one saved
        // copy.
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        assertEquals(1, album.listFiles().length);
        assertFalse(activity.isFinishing());
    }
}
