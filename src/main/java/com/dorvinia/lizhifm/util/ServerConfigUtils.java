/*
 * Lets a developer switch the backend host the app talks to and keeps the choice in files under
 * the app's files directory. showServerChooser offers a fixed list: several entries write a host
 * through Persistent.setServerHost and verify it with checkHostAsync, which calls
 * ServerGetter.checkServer on a background thread and, on CHECK_SUCCESS, records the host in
 * server.cfg through saveHost. Other entries run ServerGetter.getServer, and the last opens a text
 * dialog prefilled from loadHost. showCustomPageDialog opens a PageActivity by typed page id, and
 * readInt and writeInt store one int per file.
 */
package com.dorvinia.lizhifm.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.wbtech.ums.common.Persistent;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.DialogShower;
import com.dorvinia.lizhifm.commonbusiness.page.PageActivity;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

@NBSInstrumented
public class ServerConfigUtils {

    /**
     * AppContext.getContext() is called during class initialization, so it must already return a
     * context the first time any member of this class is used.
     */
    public final static String serverMainPath = AppContext.getContext().getFilesDir() + "/server/server_main.txt";
    public final static String serverPushPath = AppContext.getContext().getFilesDir() + "/server/server_push.txt";
    public static final String serverPlayerPath = AppContext.getContext().getFilesDir() + "/server/server_player.txt";
    /**
     * Used only by saveHost and loadHost; it holds a Java properties file with one optional host
     * key.
     */
    private final static String configPath = AppContext.getContext().getFilesDir() + "/server/server.cfg";

    /**
     * Reads the first four bytes as a big-endian int and returns 0 on any failure, such as a
     * missing or too-short file, so a stored 0 and no value look the same to callers.
     */
    public static int readInt(String filename) {
        DataInputStream buff = null;
        int result = 0;
        try {
            buff = new DataInputStream(new FileInputStream(filename));
            result = buff.readInt();
        } catch (Exception e) {
        } finally {
            if (buff != null) {
                try {
                    buff.close();
                } catch (IOException e) {
                }
            }
        }
        return result;
    }

    /**
     * Creates the parent directory if needed and overwrites the file with four big-endian bytes;
     * every error is swallowed, so callers cannot tell whether the write happened.
     */
    public static void writeInt(int body, String filename) {
        DataOutputStream buff = null;
        try {
            File file = new File(filename);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }

            buff = new DataOutputStream(new FileOutputStream(filename));
            buff.writeInt(body);
        } catch (Exception e) {

        } finally {
            try {
                if (buff != null) {
                    buff.close();
                }
            } catch (IOException e) {

            }
        }
    }

    /**
     * Rewrites the whole config file each time; a null or empty host writes properties with no
     * host key, after which loadHost returns an empty string. Returns false only when opening or
     * storing the stream fails; directory or file creation errors are only printed.
     */
    public static boolean saveHost(String host) {
        File file = new File(configPath);
        try {
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        OutputStream outputStream;
        try {
            // Opening a FileOutputStream truncates the file, so earlier contents are lost even if
            // store later fails.
            outputStream = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            LogUtils.error(e);
            return false;
        }
        Properties props = new Properties();
        if (!StringUtils.isNullOrEmpty(host)) {
            props.put("host", host);
        }
        try {
            props.store(outputStream, null);
        } catch (IOException e) {
            LogUtils.error(e);
            return false;
        } finally {
            try {
                outputStream.close();
            } catch (IOException e) {
                LogUtils.error(e);
            }
        }
        return true;
    }

    /**
     * Gives an empty string rather than null when the file is missing, unreadable or has no host
     * key.
     */
    public static String loadHost() {
        File file = new File(configPath);
        if (!file.exists()) {
            return "";
        }
        InputStream in;
        try {
            in = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            LogUtils.error(e);
            return "";
        }
        Properties props = new Properties();
        try {
            props.load(in);
        } catch (IOException e) {
            LogUtils.error(e);
            return "";
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                LogUtils.error(e);
            }
        }
        if (props.containsKey("host")) {
            return props.getProperty("host");
        }
        return "";
    }

    /**
     * The label order ties each label to a which index handled below: 1 to 6 pick fixed hosts, 10
     * opens the custom host dialog, and 0, 7, 8 and 9 go to ServerGetter.getServer. Reordering or
     * inserting labels changes which action each one triggers.
     */
    public static void showServerChooser(final BaseActivity activity) {
        new DialogShower(activity,
                CommonDialog.createListDialog(activity, "选择服务器",
                        new String[]{
                                activity.getResources().getString(R.string.service_6_11),
                                activity.getResources().getString(R.string.service_docker1),
                                activity.getResources().getString(R.string.service_docker2),
                                activity.getResources().getString(R.string.service_docker3),
                                activity.getResources().getString(R.string.service_docker4),
                                activity.getResources().getString(R.string.service_docker5),
                                activity.getResources().getString(R.string.service_docker8),
                                activity.getResources().getString(R.string.service_6_116),
                                activity.getResources().getString(R.string.service_115),
                                activity.getResources().getString(R.string.service_product),
                                activity.getResources().getString(R.string.service_custom)
                        }, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dlg, final int which) {
                                // For fixed hosts Persistent is updated before the check runs, so
                                // it keeps the new host even when the check fails; only server.cfg
                                // waits for CHECK_SUCCESS.
                                if (which == 1) {
                                    Persistent.setServerHost(AppContext.getContext(),"172.17.10.20:80");
                                    checkHostAsync("172.17.10.20:80", activity);
                                } else if (which == 2) {
                                    Persistent.setServerHost(AppContext.getContext(),"172.17.10.103:80");
                                    checkHostAsync("172.17.10.103:80", activity);
                                } else if (which == 3) {
                                    Persistent.setServerHost(AppContext.getContext(),"172.17.10.188:80");
                                    checkHostAsync("172.17.10.188:80", activity);
                                }else if (which == 4) {
                                    Persistent.setServerHost(AppContext.getContext(),"172.17.11.174:80");
                                    checkHostAsync("172.17.11.174:80", activity);
                                }else if (which == 5) {
                                    Persistent.setServerHost(AppContext.getContext(),"172.17.11.76:80");
                                    checkHostAsync("172.17.11.76:80", activity);
                                }else if (which == 6) {
                                    Persistent.setServerHost(AppContext.getContext(),"172.17.10.31:80");
                                    checkHostAsync("172.17.10.31:80", activity);
                                } else if (which == 10) {// 自定义
                                    // Passes 10 as mode, so showCustomHostDialog takes its
                                    // checking branch rather than the mode 5 branch.
                                    showCustomHostDialog(activity, which);
                                } else {
                                    // which is final so this task can read it; onPreExecute shows
                                    // the progress dialog on the main thread, getServer runs in
                                    // the background, and onPostExecute dismisses the dialog.
                                    NBSAsyncTaskInstrumentation.execute(new AsyncTask<Void, Void, Void>() {

                                        @Override
                                        protected Void doInBackground(Void... params) {
                                            ServerGetter.getServer(which);
                                            return null;
                                        }

                                        @Override
                                        protected void onPostExecute(Void result) {
                                            activity.dismissProgressDialog();
                                            return;
                                        }

                                        @Override
                                        protected void onPreExecute() {
                                            activity.showProgressDialog(AppContext.getContext().getResources().getString(R.string.getting_server), true, null);
                                            return;
                                        }
                                    }, new Void[]{});
                                }
                            }
                        })).show();
    }

    /**
     * Shares the dialog_change_program_name layout with showCustomPageDialog and prefills the
     * field with the host last saved by saveHost, or leaves it empty when none is saved.
     */
    private static void showCustomHostDialog(final BaseActivity activity, final int mode) {
        final Dialog loginDialog = new Dialog(activity, R.style.CommonDialog);
        loginDialog.setContentView(R.layout.dialog_change_program_name);
        TextView title = (TextView) loginDialog.findViewById(R.id.dialog_title);
        title.setText(activity.getString(R.string.service_custom_title));
        final EditText nameInput = (EditText) loginDialog.findViewById(R.id.dialog_program_name);
        nameInput.setText(loadHost());

        TextView ok = (TextView) loginDialog.findViewById(R.id.dialog_ok);
        TextView cancel = (TextView) loginDialog.findViewById(R.id.dialog_cancel);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every exit path calls onClickEventExit after onClickEventEnter, including the
                // early return below; keep them paired when adding returns.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                InputMethodManager inputMethodManager = (InputMethodManager) activity
                        .getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
                String name = nameInput.getText().toString().trim();
                // Input is trimmed and must contain a colon, as in a host:port value; anything
                // else is ignored and the dialog stays open.
                if (StringUtils.isNullOrEmpty(name) || !name.contains(":")) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                // In mode 5 the host goes straight to Persistent without a check and the dialog
                // closes; otherwise checkHostAsync verifies it and this dialog is not dismissed
                // here.
                if (mode == 5) {
                    Persistent.setServerHost(AppContext.getContext(),name);
                    loginDialog.dismiss();
                } else {
                    checkHostAsync(name, activity);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                InputMethodManager inputMethodManager = (InputMethodManager) activity
                        .getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
                loginDialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        loginDialog.show();
    }

    /**
     * Opens a PageActivity for a typed page id; the dialog is not dismissed after launching, so it
     * stays open.
     */
    public static void showCustomPageDialog(final BaseActivity activity) {
        final Dialog loginDialog = new Dialog(activity, R.style.CommonDialog);
        loginDialog.setContentView(R.layout.dialog_change_program_name);
        TextView title = (TextView) loginDialog.findViewById(R.id.dialog_title);
        title.setText(activity.getString(R.string.service_custom_page_title));
        final EditText nameInput = (EditText) loginDialog.findViewById(R.id.dialog_program_name);
        TextView ok = (TextView) loginDialog.findViewById(R.id.dialog_ok);
        TextView cancel = (TextView) loginDialog.findViewById(R.id.dialog_cancel);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                InputMethodManager inputMethodManager = (InputMethodManager) activity
                        .getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
                String name = nameInput.getText().toString().trim();
                if (StringUtils.isNullOrEmpty(name)) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                // -1 marks an unusable id: text such as "abc" logs the NumberFormatException and
                // leaves -1, a typed negative number is rejected by the same check, and "42" opens
                // page 42.
                int pageId = -1;
                try {
                    pageId = Integer.parseInt(name);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                if (pageId >= 0) {
                    activity.startActivity(PageActivity.intentFor(activity, pageId, ""));
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                InputMethodManager inputMethodManager = (InputMethodManager) activity
                        .getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
                loginDialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        loginDialog.show();
    }

    /**
     * Verifies the host on a background thread and saves it to server.cfg only when checkServer
     * returns CHECK_SUCCESS, so the file write also runs off the main thread. Results other than
     * success, CHECK_ERR_ERROR and CHECK_ERR_NOSERVER only dismiss the progress dialog without a
     * message.
     */
    private static void checkHostAsync(final String host, final BaseActivity activity) {
        NBSAsyncTaskInstrumentation.execute(new AsyncTask<Void, Void, Integer>() {

            @Override
            protected Integer doInBackground(Void... params) {
                int result = ServerGetter.checkServer(host);
                if (result == ServerGetter.CHECK_SUCCESS) {
                    saveHost(host);
                }
                return result;
            }

            @Override
            protected void onPostExecute(Integer result) {
                activity.dismissProgressDialog();
                // Each of the two known error codes gets its own short toast built on the
                // application context; success shows nothing beyond the dismissed progress dialog.
                if (result == ServerGetter.CHECK_ERR_ERROR) {
                    Toast.makeText(AppContext.getContext(),
                            "连接失败", Toast.LENGTH_SHORT).show();
                }else if(result == ServerGetter.CHECK_ERR_NOSERVER){
                    Toast.makeText(AppContext.getContext(),
                            "当前服务器连接失败", Toast.LENGTH_SHORT).show();
                }
                return;
            }

            @Override
            protected void onPreExecute() {
                // Shown before doInBackground starts and dismissed in onPostExecute whatever the
                // result.
                activity.showProgressDialog(AppContext.getContext().getResources().getString(R.string.checking_server), true, null);
                return;
            }
        }, new Void[]{});
    }
}
