/*
 * Lets the user walk the folder tree and choose a download folder. FileManager holds the folder
 * shown and a stack of folders entered from. Each move calls show, which lists the folder's
 * visible subfolders and tests with a real write whether the folder takes files. show hands these
 * to render, which fills the path, the list and the OK button. Browsing starts at the nearest
 * existing folder of the stored download path, and tapping a row enters that subfolder.
 */
package com.dorvinia.lizhifm.activities.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.util.AppPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Browses folders, starting at the download folder; "use this folder" stores the folder shown as
 * the download path. A folder that can't be written can't be chosen.
 */
public class FileExplorerActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    FileManager fileManager;
    private TextView pathView;
    private View okButton;
    private ArrayAdapter<String> adapter;

    public static Intent intentFor(Context context) {
        return new Intent(context, FileExplorerActivity.class);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_file_explorer);
        ((Header) findViewById(R.id.header)).setTitle(getString(R.string.file_explorer_title));
        pathView = (TextView) findViewById(R.id.file_explorer_path);
        okButton = findViewById(R.id.file_explorer_ok);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = (ListView) findViewById(R.id.file_explorer_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        // The four buttons' listeners are the numbered inner classes, each holding this activity.
        findViewById(R.id.file_explorer_cancel).setOnClickListener(new FileExplorerActivity$1(this));
        okButton.setOnClickListener(new FileExplorerActivity$2(this));
        findViewById(R.id.file_explorer_up).setOnClickListener(new FileExplorerActivity$3(this));
        findViewById(R.id.file_explorer_close).setOnClickListener(new FileExplorerActivity$4(this));
        // FileManager is created last because its constructor already calls render, which needs
        // pathView, okButton and adapter set above.
        fileManager = new FileManager(this, startFolder(AppPreferences.getDownloadPath()));
    }

    /** The nearest existing folder of path. */
    private static File startFolder(String path) {
        File folder = new File(path);
        // Walks up until an existing folder is found. For example, "/sdcard/a/b" with only
        // "/sdcard/a" on disk starts at "/sdcard/a". A path with no existing ancestor falls back
        // to the root folder.
        while (folder != null && !folder.isDirectory()) {
            folder = folder.getParentFile();
        }
        return folder != null ? folder : new File(File.separator);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows are names relative to the current folder; enter joins them to it.
        fileManager.enter(adapter.getItem(position));
    }

    /** Shows the folder fileManager is in. */
    void render(File folder, List<String> children, boolean writable) {
        // A folder that takes no files shows a notice under its path and disables OK, so only
        // writable folders can be picked.
        pathView.setText(writable ? folder.getAbsolutePath()
                : folder.getAbsolutePath() + "\n" + getString(R.string.file_explorer_not_writable));
        okButton.setEnabled(writable);
        adapter.clear();
        adapter.addAll(children);
    }

    /**
     * The folder being browsed and the way back to where browsing started.
     */
    static class FileManager {
        private FileExplorerActivity activity;
        private File current;
        /**
         * Holds the folders left by enter, newest last; goBack pops from the end.
         */
        private final List<File> history = new ArrayList<File>();

        FileManager(FileExplorerActivity activity, File start) {
            this.activity = activity;
            show(start);
        }

        String getCurrentPath() {
            return current.getAbsolutePath();
        }

        void enter(String child) {
            File folder = new File(current, child);
            // Only folders are entered; a name that has vanished or is a file changes nothing and
            // adds no history.
            if (folder.isDirectory()) {
                history.add(current);
                show(folder);
            }
        }

        /** Back to the folder shown before, else to the parent folder. */
        void goBack() {
            if (!history.isEmpty()) {
                // history gets entries only from enter, so going back retraces entered folders
                // before climbing above the start folder. At the root with empty history, nothing
                // happens.
                show(history.remove(history.size() - 1));
            } else if (current.getParentFile() != null) {
                show(current.getParentFile());
            }
        }

        void release() {
            history.clear();
            // After release, show still moves current but draws nothing, because render is skipped
            // while activity is null.
            activity = null;
        }

        /** Whether a file can be made in folder (tried, as access bits don't bind every user). */
        static boolean canWriteIn(File folder) {
            try {
                // The probe file is made and then deleted, and the result is whether the delete
                // worked. A folder that takes a file but won't let it be removed therefore counts
                // as not writable. Any failure to create the file, such as a missing folder, gives
                // false.
                File probe = File.createTempFile(".probe", null, folder);
                return probe.delete();
            } catch (Exception e) {
                return false;
            }
        }

        private void show(File folder) {
            current = folder;
            List<String> children = new ArrayList<String>();
            // listFiles returns null for a folder that can't be listed, which then shows an empty
            // list.
            File[] files = folder.listFiles();
            if (files != null) {
                for (File f : files) {
                    if (f.isDirectory() && !f.isHidden()) {
                        children.add(f.getName());
                    }
                }
            }
            String[] sorted = children.toArray(new String[0]);
            // Names are sorted in String order, which is case-sensitive: "Zed" comes before "abc".
            Arrays.sort(sorted);
            if (activity != null) {
                activity.render(folder, Arrays.asList(sorted), canWriteIn(folder));
            }
        }
    }
}
