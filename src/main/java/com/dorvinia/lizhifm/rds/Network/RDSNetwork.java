package com.dorvinia.lizhifm.rds.Network;

import com.dorvinia.lizhifm.rds.Util.RDSPreferences;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts one upload to the host set through RDSAgent.setHost. Runs on the caller's thread; the
 * agent calls it from its own background thread.
 */
public class RDSNetwork {

    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 15000;

    /**
     * Posts dataString as a UTF-8 JSON body to host + urlPath. With no host set nothing is sent
     * and the result is a failure, so each data type keeps its data for a later try.
     */
    public static RDSNetworkResult sendData(String urlPath, String dataString) {
        RDSNetworkResult result = new RDSNetworkResult();
        String host = RDSPreferences.getHost();
        if (host == null || host.length() == 0) {
            result.msg = "host not set";
            return result;
        }
        HttpURLConnection conn = null;
        try {
            byte[] body = dataString.getBytes("UTF-8");
            conn = (HttpURLConnection) new URL(host + urlPath).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            try {
                out.write(body);
                out.flush();
            } finally {
                out.close();
            }
            result.resultCode = conn.getResponseCode();
            InputStream in = result.resultCode >= 400 ? conn.getErrorStream() : conn.getInputStream();
            result.msg = readAll(in);
        } catch (Exception e) {
            LogUtils.error(e);
            result.msg = e.getMessage();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    private static String readAll(InputStream in) throws Exception {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, read);
            }
            return bytes.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
