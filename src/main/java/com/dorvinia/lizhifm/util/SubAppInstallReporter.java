/*
 * Sends an install-source record as an analytics event. reportSubAppInstall takes a JSON string
 * from the system setting sub_app_install_flag_new, or from the file sub_flag.f in the 183 folder
 * on external storage when that setting is absent. postInstallEvent passes the text to
 * buildInstallEventJson, which drops the packageName field and adds mainInstTime, this app's first
 * install time in seconds. The result is sent through UmsAgent.onEvent. Nothing is sent when
 * neither source yields text or when parsing throws JSONException.
 */
package com.dorvinia.lizhifm.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.text.format.DateFormat;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 子应用安装上报
 *
 */
@NBSInstrumented
public class SubAppInstallReporter {

    private final static String subAppDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() +"/183/";
    private final static String SUBAPPSETTING = "sub_app_install_flag_new";
    private final static String SUBFLAGFILE = "sub_flag.f";

    public static void reportSubAppInstall(){
        String json = Settings.System.getString(AppContext.getContext().getContentResolver(),SUBAPPSETTING);

        // Any setting that is present wins, even an empty one, and the file is only read when the
        // setting is missing. An empty setting then fails to parse, so no event is sent.
        if (json != null) {
            postInstallEvent(json);
        } else {
            String configValue = readSubFlagFile();

            if(!StringUtils.isNullOrEmpty(configValue)) {
                postInstallEvent(configValue);
            }
        }
    }

    /**
     * Reads the whole file in one call into a buffer sized by available() and decodes it as UTF-8.
     * Returns null when the file does not exist or reading throws.
     */
    private static String readSubFlagFile() {
        String json = null;
        File game = new File(subAppDirectory,SUBFLAGFILE);

        if(game.exists()) {
            try {
                FileInputStream fInputStream = new FileInputStream(game);
                byte[] buffer = new byte[fInputStream.available()];
                fInputStream.read(buffer);
                String content = new String(buffer,"utf-8");
                fInputStream.close();
                json = content;
            } catch (FileNotFoundException e) {
                LogUtils.error(e);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return json;
    }

    private static void postInstallEvent(String json){
        String configValue = buildInstallEventJson(json);

        // A null here means the text did not parse as JSON, so no event is sent.
        if(configValue != null) {
            UmsAgent.onEvent(AppContext.getContext(),"EVENT_SUBAPP_TRANSFORM_INFO",configValue,1,1);
            LogUtils.debug("YKS postEvent" + configValue);
        }
    }

    /**
     * For input {"packageName":…, "k":1} the output is {"k":1, "mainInstTime":<seconds>}. Returns
     * null when the input does not parse.
     */
    private static String buildInstallEventJson(String mainJson){
        String jsonStr = null;

        try {
            //移除包名，并添加安装时间
            JSONObject eventJson = NBSJSONObjectInstrumentation.init(mainJson);
            eventJson.remove("packageName");
            eventJson.put("mainInstTime",getInstallTimeSeconds());
            jsonStr = NBSJSONObjectInstrumentation.toString(eventJson);
        } catch (JSONException e1) {
            e1.printStackTrace();
            return jsonStr;
        }

        return jsonStr;
    }

    private static int getInstallTimeSeconds(){
        int install_time = 0;

        try {
            PackageInfo pkgInfo = AppContext.getContext().getPackageManager().getPackageInfo(AppContext.getContext().getPackageName(), 0);
            // firstInstallTime is in milliseconds, so dividing by 1000 gives seconds, for example
            // 1,500,000,000,000 ms becomes 1,500,000,000 s, which fits in an int. If the package
            // lookup throws, the value stays 0.
            install_time = (int)(pkgInfo.firstInstallTime / 1000);

            LogUtils.debug("YKS install_time long"+ DateFormat.format("yyyy-MM-dd", pkgInfo.firstInstallTime));
            LogUtils.debug("YKS long = " + pkgInfo.firstInstallTime + " int = " + install_time);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The cast to long comes before multiplying by 1000, so seconds such as 1,500,000,000 are
        // converted back to milliseconds without int overflow.
        LogUtils.debug("YKS install_time"+DateFormat.format("yyyy-MM-dd", ((long)install_time) * 1000));
        return install_time;
    }
}
