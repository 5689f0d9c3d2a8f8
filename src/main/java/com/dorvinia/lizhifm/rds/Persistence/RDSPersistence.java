/*
 * Keeps pending payloads in one append-only file per type under RDS/<process name>, in the
 * external files directory when usable and the internal one otherwise. Each record is written as
 * JSON text followed by a comma. Reading drops the final comma and wraps the text in brackets so
 * the whole file parses as one JSONArray. The delete methods remove the whole file, either always
 * or only when it is over a size limit.
 */
package com.dorvinia.lizhifm.rds.Persistence;

import android.content.Context;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.dorvinia.lizhifm.rds.RDSAgent;
import com.dorvinia.lizhifm.rds.Util.RDSPreferences;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.json.JSONArray;

@NBSInstrumented
public class RDSPersistence {

    /**
     * Dots and colons become underscores, so a process named "a.b:c" uses "RDS/a_b_c"; each
     * process gets its own files. An empty name falls back to "pnerr".
     */
    private static String getFilesDirName(){
        String processName = RDSAgent.processName;
        if (processName == null || processName.length() == 0){
            processName = "pnerr";
        }
        return "RDS/" + processName.replace(".","_").replace(":","_");
    }

    private static String getFilesDir(Context context){
        String filesDir;
        // The directory is created whenever it is missing, and the mkdirs result is not checked.
        if (StringUtils2.isExternalStorageWritable() && context.getExternalFilesDir(null) != null){
            filesDir = context.getExternalFilesDir(null) + "/" + getFilesDirName();
        } else {
            filesDir = context.getFilesDir() + "/" + getFilesDirName();
        }
        File dir = new File(filesDir);
        if (!dir.exists()){
            dir.mkdirs();
        }
        return filesDir;
    }

    /**
     * Creates an empty file if none exists, so reads and deletes also create the file first.
     * Returns null if creation throws.
     */
    private static File getFile(Context context,String type) {
        File file = null;
        try {
            file = new File(getFilesDir(context) + "/" + type);
            if (!file.exists()) {//文件不存在则新建
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        }
        return file;
    }

    public static void saveData(Context context, String type, String dataString) {
        LogUtils.debug("RDStat save processName=%s, type=%s, content=%s",AppContext.getCurrentProcessName(),type,dataString);
        DataOutputStream rw = null;
        try {
            File file = getFile(context,type);
            if (file == null) {
                return;
            }
            // The trailing comma is the record separator: saving {"a":1} and then {"b":2} leaves
            // {"a":1},{"b":2}, in the file.
            byte[] input = (dataString+",").getBytes("UTF-8");
            // The true argument opens the file in append mode, so earlier records are kept.
            rw = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file, true)));
            rw.write(input);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != rw){
                try {
                    rw.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }



    public static JSONArray getPersistenceData(Context context,String type) {
        JSONArray jsonArr = null;
        DataInputStream dis = null;
        try {
            File file = getFile(context,type);
            // If getFile returned null, this line throws, the catch below runs, and null is
            // returned.
            long fileSize = file.length();
            // An oversized file is deleted unread and its records are lost; the caller gets null.
            if (fileSize > RDSPreferences.maxLogFileSize) {
                LogUtils.error("RDStat RDSEventData File larger than maxLogFileSize:%s ,remove file",RDSPreferences.maxLogFileSize);
                removePersistenceData(context,type);
                return jsonArr;
            }
            FileInputStream fis = new FileInputStream(file);
            BufferedInputStream bis = new BufferedInputStream(fis);
            dis = new DataInputStream(bis);

            // The whole file is read into one array sized from its length, which is capped by the
            // maxLogFileSize check above.
            byte[] buffer = new byte[(int) fileSize];
            dis.readFully(buffer);
            if (buffer.length == 0) {
                return jsonArr;
            }
            String data = new String(buffer, "UTF-8");
            StringBuilder builder = new StringBuilder(data);
            // Removes the last character, which saveData always writes as a comma, then brackets
            // turn "{a},{b}," into "[{a},{b}]".
            builder.deleteCharAt(data.length()-1);
            builder.insert(0,"[");
            data = builder.append("]").toString();
            // Unparsable content is caught and gives null, but the file is left in place.
            jsonArr = NBSJSONArrayInstrumentation.init(data);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != dis) {
                    dis.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jsonArr;
    }

    public static void removePersistenceData(Context context, String type) {
        try {
            File file = getFile(context,type);
            if (file != null && file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    public static void removePersistenceDataIFOverMaxSize(Context context, String type, long maxSize) {
        // A limit of 0 or less turns trimming off completely.
        if (maxSize > 0) {
            try {
                File file = getFile(context,type);
                if (file != null && file.exists()) {
                    long fileSize = file.length();
                    if (fileSize > maxSize) {
                        file.delete();
                        LogUtils.debug("RDStat removePersistenceDataIFOverMaxSize, type=%s, %d(len)>%d(maxsize)",type,fileSize,maxSize);
                    }
                }
            } catch (Exception e) {
                LogUtils.error(e);
            }

        }
    }
}
