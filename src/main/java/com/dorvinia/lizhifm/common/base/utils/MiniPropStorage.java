/*
 * Persists one JSON text in miniProp_json.txt inside a miniProp folder under the app's private
 * files directory. saveJsonString checks that the text parses as a JSON array or object before
 * overwriting the file. loadJsonArray reads it back through readStream and parses it as an array.
 * Failures are logged and turned into false or null rather than thrown.
 */
package com.dorvinia.lizhifm.common.base.utils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import org.json.JSONArray;

/**
 * miniProp 的 Json 持久化存储
 */
@NBSInstrumented
public class MiniPropStorage {

    private static File getJsonFile() {
        return getMiniPropFile("miniProp_json.txt");
    }

    private static File getMiniPropFile(String name) {
        // The folder is created on demand at every lookup, so callers never create it themselves;
        // the result of mkdir is not checked.
        File miniPropFileDir = new File(AppContext.getContext().getFilesDir(), "miniProp");
        if (!miniPropFileDir.exists()) {
            miniPropFileDir.mkdir();
        }

        return new File(miniPropFileDir, name);
    }

    /**
     * 判断是否有保存的 Json 文件
     */
    public static boolean hasSavedJson() {
        return getJsonFile().exists();
    }

    private static String readStream(InputStream inputStream) {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
            String str;
            // Lines are appended with no separator, so line breaks in the file do not reach the
            // result.
            while ((str = reader.readLine()) != null) {
                stringBuilder.append(str);
            }
        } catch (Exception e) {
            LogUtils.error(e);
            // Null reports a read error to the caller, distinct from an empty file, which gives an
            // empty string.
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    LogUtils.error(e);
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 加载 Json数组
     *
     * @return json
     */
    public static JSONArray loadJsonArray() {
        JSONArray json = null;
        try {
            File file = getJsonFile();
            // A missing file or content that will not parse ends in a logged error and a null
            // return.
            json = NBSJSONArrayInstrumentation.init(readStream(new FileInputStream(file)));
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return json;
    }

    /**
     * 保存json
     *
     * @param strArray 保存json
     * @return 是否成功保存了
     */
    public static boolean saveJsonString(String strArray) {
        return writeJsonToFile(getJsonFile(), strArray);
    }

    /**
     * 保存json到文件中
     *
     * @param miniPropFile 保存的文件
     * @param json         保存json
     * @return 是否成功保存了
     */
    private static boolean writeJsonToFile(File miniPropFile, String json) {
        LogUtils.debug("saveJSONString json=%s", json);

        // 写入前校验是否为合法的 Json
        try {
            // An array is tried first and an object second; the text is rejected only if both
            // fail, and the array parse error is the one logged.
            NBSJSONArrayInstrumentation.init(json);
        } catch (Exception e) {
            try {
                NBSJSONObjectInstrumentation.init(json);
            } catch (Exception ex) {
                LogUtils.error(e);
                return false;
            }
        }

        BufferedWriter bw = null;
        try {
            // The file is truncated and rewritten, not appended to, in UTF-8 to match readStream.
            FileOutputStream fos = new FileOutputStream(miniPropFile);
            OutputStreamWriter osw = new OutputStreamWriter(fos, "utf-8");
            bw = new BufferedWriter(osw);
            bw.write(json);
        } catch (Exception e) {
            LogUtils.error(e);
            return false;
        } finally {
            if (bw != null) {
                try {
                    // Closing flushes the buffered text; a failure here is only logged and the
                    // method still returns true.
                    bw.close();
                } catch (IOException e) {
                    LogUtils.error(e);
                }
            }
        }
        return true;
    }
}
