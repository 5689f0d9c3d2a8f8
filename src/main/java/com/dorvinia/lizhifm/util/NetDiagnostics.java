/*
 * Builds a network diagnostic report in two forms at once: readable Chinese text that each method
 * returns, and JSON written into objects the caller passes in. buildReport runs the check groups
 * in a fixed order: app server address, HTTP, TCP, SSL, DNS resolve, then traceroute. Each list
 * checker loops over its beans, reports progress to the listener with its own stage number, and
 * probes each item into a fresh JSONObject. It then stores those objects as a JSONArray under its
 * key in one shared results object. getDeviceInfo, getCdnInfo and getHttpAppDnsInfo are separate
 * public entry points that add device, CDN and HTTP DNS sections, and the probes do blocking
 * socket, HTTP and shell work.
 */
package com.dorvinia.lizhifm.util;

import android.content.Context;
import android.net.SSLCertificateSocketFactory;
import android.support.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.tencent.open.utils.Global;
import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.common.base.utils.IoUtils;
import com.dorvinia.lizhifm.itnet.ServerConfigManager;
import com.dorvinia.lizhifm.itnet.util.AppDnsConfig;
import com.dorvinia.lizhifm.model.netchecker.CheckAddressBean;
import com.dorvinia.lizhifm.network.cdn.CdnProfileUtils;
import com.dorvinia.lizhifm.network.checker.NetCheckerActivity;
import com.dorvinia.lizhifm.network.checker.callback.NetCheckerProgressListener;
import com.dorvinia.lizhifm.sdk.platformtools.AppConstants;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.DeviceUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;
import com.dorvinia.lizhifm.sdk.platformtools.http.PlatformHttpUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于构建网络检测诊断数据的方法类
 *
 * ClassName: NetDiagnostics
 * <p/>
 */
@NBSInstrumented
public class NetDiagnostics {


    /**
     * * 检测所有信息并生成报告
     *
     * @param bean       需要解析的数据
     * @param outputJson 检测结果输出的json
     * @param listener   进度
     * @return 检测的内容信息
     * @throws JSONException Json解析出错
     */
    public static String buildReport(CheckAddressBean bean, JSONObject outputJson, NetCheckerProgressListener listener) throws JSONException {
        // With a null bean or outputJson nothing is probed and nothing is written to outputJson,
        // so the caller gets an empty report.
        if (null == bean || null == outputJson) {
            return "";
        }
        StringBuilder buffer = new StringBuilder();
        // 连接application服务器到ip
        {
            String ip = getAppServerAddress();
            outputJson.put("appServerIp", ip);
            buffer.append("socket连接信息 【").append(ip).append("】").append('\n').append('\n');
        }

        // Shared by all five checkers, each adding its own key (http, tcp, ssl, resolve,
        // traceroute); a checker whose list is null returns "" and adds no key.
        JSONObject results = new JSONObject();
        // http连接的信息
        {
            String httpCheckResult = checkHttpList(bean.getHttp(),results,listener);
            buffer.append("http连接信息【").append('\n').append(httpCheckResult).append("】").append('\n').append('\n');
        }
        // tcp连接信息
        {
            String tcpCheckResult = checkTcpList(bean.getTcp(),results,listener);
            buffer.append("tcp连接信息【").append('\n').append(tcpCheckResult).append("】").append('\n').append('\n');
        }
        // ssl连接信息
        {
            String sslCheckResult = checkSslList(bean.getSsl(),results,listener);
            buffer.append("ssl连接信息【").append('\n').append(sslCheckResult).append("】").append('\n').append('\n');
        }
        // resolve解析信息
        {
            // Resolve and traceroute take the application context from AppContext rather than from
            // a parameter, so it must already be set up.
            String resolveCheckResult = checkResolve(AppContext.getContext(),bean.getResolve(),results,listener);
            buffer.append("resolve连接信息【").append('\n').append(resolveCheckResult).append("】").append('\n').append('\n');
        }
        // tracerount连接信息
        {
            String tracerountCheckResult = checkTraceroute(AppContext.getContext(),bean.getTraceroute(),results, listener);
            buffer.append("tracerount连接信息【").append('\n').append(tracerountCheckResult).append("】").append('\n').append('\n');
        }
        // Attached only after every check finishes, so a JSONException thrown partway through
        // leaves portresult absent from outputJson.
        outputJson.put("portresult", results);
        return buffer.toString();
    }

    @NonNull
    private static String checkResolve(Context context, List<CheckAddressBean.Resolve> resolves, JSONObject results, NetCheckerProgressListener listener) throws JSONException {
        if (null == context || null == resolves || null == results) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        JSONArray resolveJson = new JSONArray();
        for (int i = 0; i < resolves.size(); i++) {
            JSONObject json = new JSONObject();
            InetAddress inetAddress = null;
            String ipAddr = "";
            // The displayed index is 1-based, while the listener receives the 0-based position
            // together with the list size.
            int index = i + 1;
            CheckAddressBean.Resolve resolve = resolves.get(i);
            String host = resolve.getHost();
            builder.append("【" + index + "】").append(host).append("(")
                    .append(resolve.getText()).append(")");
            if (listener != null) {
                String text = "正在resolve " + index + "/" + resolves.size() + "(" + host + ")服务器...";
                listener.progress(4, resolve, i, resolves.size(), text);
            }
            // A lookup failure is swallowed so that one bad host does not stop the loop over the
            // remaining hosts.
            try {
                inetAddress = InetAddress.getByName(host);
                if (inetAddress != null) {
                    ipAddr = inetAddress.getHostAddress();
                }
            } catch (Exception e) {
                // 解析失败时ip留空
            }

            json.put("host", host);
            // The ip key is written only when the lookup succeeded, whereas the traceroute entries
            // write an empty ip on failure.
            if (inetAddress != null) {
                json.put("ip", inetAddress.getHostAddress());
            }
            json.put("text", resolve.getText());

            resolveJson.put(json);
            builder.append("[").append(ipAddr).append("]").append('\n');
        }
        results.put("resolve", resolveJson);
        return builder.toString();
    }

    /**
     * Stores status, text and cost, where cost is the milliseconds from startTime to this call, so
     * for HTTP it also covers the wait for the response code. JSON errors are logged and not
     * rethrown, which keeps this safe to call from inside the callers' catch blocks.
     */
    private static void putResult(String text, String status, long startTime, JSONObject json) {
        long cost = System.currentTimeMillis() - startTime;
        try {
            json.put("status", status);
            json.put("cost", cost);
            json.put("text", text);
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * Runs at progress stage 3, resolving each host first and then tracing to the resolved IP
     * rather than to the name.
     */
    private static String checkTraceroute(Context context, List<CheckAddressBean.TracerouteBean> tracerouteBeans, JSONObject results, NetCheckerProgressListener listener) throws JSONException {
        if (null == context || null == tracerouteBeans || null == results) {
            return "";
        }
        StringBuilder traceroutResult = new StringBuilder();
        JSONArray tracerouteJson = new JSONArray();
        for (int i = 0; i < tracerouteBeans.size(); i++) {
            JSONObject traceroute = new JSONObject();
            int index = i + 1;
            String addr = tracerouteBeans.get(i).getHost();
            if (listener != null) {
                String info = "正在tracerout " + index + "/" + tracerouteBeans.size() + "(" + addr + ")服务器...";
                listener.progress(3, tracerouteBeans.get(i), i, tracerouteBeans.size(), info);
            }
            InetAddress inetAddress;
            try {
                // If the name does not resolve, the entry uses the key addr (not host), an empty
                // ip and an error result, and the loop moves on to the next host.
                inetAddress = InetAddress.getByName(addr);
            } catch (Exception e) {
                traceroute.put("addr", addr);
                traceroute.put("ip", "");
                traceroute.put("result", "tracerout: [" + addr + "] err, domain addr error");
                tracerouteJson.put(traceroute);
                traceroutResult.append("\ntracerout: [" + addr + "] 失败，因为解析域名出错。");
                continue;
            }
            // runTraceroute can return null; Android's JSONObject.put with a null value removes
            // the key, and StringBuilder appends the text "null".
            String result = runTraceroute(context, inetAddress.getHostAddress());
            traceroute.put("host", addr);
            traceroute.put("ip", inetAddress.getHostAddress());
            traceroute.put("text", tracerouteBeans.get(i).getText());
            traceroute.put("result", result);
            tracerouteJson.put(traceroute);
            traceroutResult.append("\ntracerout: [" + addr + "/" + inetAddress.getHostAddress() + "]").append(result);
        }
        results.put("traceroute", tracerouteJson);
        return traceroutResult.toString();
    }

    private static String runTraceroute(Context context, String ip) {
        try {
            File traceFile = Global.getFilesDir();
            // The binary must exist and be executable before the shell command can run, so an
            // install failure ends the attempt here.
            if (!NetDiagnostics.installTraceroute(context, "tools/traceroute")) { // 确保关键工具已经在应用文件目录中
                return null; // 缺乏关键的测试工具
            }
            List<String> traceInfo = ShellUtils.execCommand(new String[]{"." + traceFile.getAbsolutePath() + "/tools/traceroute " + ip});
            if (traceInfo != null && traceInfo.size() > 0) {
                StringBuilder result = new StringBuilder();
                for (String info : traceInfo) {
                    result.append("\n").append(info);
                }
                result.append("\n");
                return result.toString();
            }
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            IoUtils.closeQuietly((Closeable) null);
            IoUtils.closeQuietly((Closeable) null);
        }

        return null;
    }

    /**
     * Copies the asset at path into the files directory under the same relative path, but only the
     * first time; if the file already exists it is only marked executable again. It returns false
     * when the parent directory cannot be created, when createNewFile fails, or when any exception
     * is thrown.
     */
    private static boolean installTraceroute(Context context, String path) {
        FileOutputStream fos = null;
        InputStream is = null;
        try {
            File file = new File(Global.getFilesDir(), path);
            if (!file.exists()) {
                if (!file.getParentFile().exists() && !file.getParentFile().mkdirs()) {
                    return false;
                }
                // createNewFile returning false means the file could not be claimed, which is
                // treated as failure rather than as permission to overwrite.
                if (file.createNewFile()) {
                    boolean copied = false;
                    try {
                        is = context.getAssets().open(path);
                        fos = new FileOutputStream(file);
                        IoUtils.copy(is, fos); // 输出文件
                        copied = true;
                    } finally {
                        // A failed copy deletes the partly written file, so the next call copies
                        // it again instead of finding a truncated binary that passes the exists
                        // check.
                        if (!copied) {
                            file.delete();
                        }
                    }
                } else {
                    return false;
                }
            }

            // The return value of setExecutable is not checked; true is returned once the file is
            // in place.
            file.setExecutable(true);
            return true;
        } catch (Exception e) {
            LogUtils.error(e);
            return false;
        } finally {
            // Both streams are closed in every path, including the early return false cases where
            // they are still null.
            IoUtils.closeQuietly((Closeable) is);
            IoUtils.closeQuietly(fos);
        }
    }

    /**
     * 检查http list列表的信息
     *
     * @param httpBeans  需要检测的http地址
     * @param outputJson http检测结果
     * @param listener   上一级的进度回调
     * @return 检测的内容信息
     * @throws JSONException Json解析出错
     */
    private static String checkHttpList(final List<CheckAddressBean.HttpBean> httpBeans, final JSONObject outputJson, final NetCheckerProgressListener listener) throws JSONException {
        if (null == httpBeans || null == outputJson) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        JSONArray httpJsonArray = new JSONArray();
        for (int i = 0; i < httpBeans.size(); i++) {
            int index = i + 1;
            final CheckAddressBean.HttpBean bean = httpBeans.get(i);
            if (listener != null) {
                String text = "正在连接http" + index + "/" + httpBeans.size() + "(" + bean.getUrl() + ")服务器...";
                listener.progress(0, bean, i, httpBeans.size(), text);
            }
            JSONObject json = new JSONObject();
            String httpCheckResult = checkHttp(bean, json);
            stringBuilder.append("【" + index + "】").append(httpCheckResult).append("\n");
            httpJsonArray.put(json);
        }
        outputJson.put("http", httpJsonArray);
        return stringBuilder.toString();
    }

    /**
     * 检测http的信息
     *
     * @param httpBean   需要检测的http地址
     * @param outputJson 检测结果
     * @return 检测的内容信息
     * @throws JSONException Json解析出错
     */
    private static String checkHttp(CheckAddressBean.HttpBean httpBean, JSONObject outputJson) throws JSONException {
        final StringBuilder builder = new StringBuilder();
        outputJson.put("url", httpBean.getUrl());
        // The JSON keeps the URL as configured, while the connection opens the form returned by
        // UrlUtils.formatUrl.
        String url = UrlUtils.formatUrl(httpBean.getUrl());
        // These final copies exist so the anonymous callback below can read the JSON, the bean and
        // the start time.
        final JSONObject json = outputJson;
        final CheckAddressBean.HttpBean bean = httpBean;
        builder.append(httpBean.getUrl()).append("(").append(httpBean.getText()).append(")").append("\n");
        // The start time is taken before the connection opens, so the reported cost includes
        // connection setup.
        final long startTime = (long) System.currentTimeMillis();
        try {
            PlatformHttpUtils.openUrlConnection(url, null, null, new PlatformHttpUtils.OnUrlConnectionOpenListener() {
                @Override
                public void onUrlConnnectionOpen(HttpURLConnection connection) throws Exception {
                    int responseCode = connection.getResponseCode();
                    json.put("responseCode", responseCode);
                    // Any code from 200 through 302 counts as success, so 200, 301 and 302 are ok,
                    // while 304 or 404 are reported as failures with the code.
                    if (responseCode >= 200 && responseCode <= 302) {
                        NetDiagnostics.putResult(bean.getText(), "ok", startTime, json);
                        builder.append("连接成功! cost time = " + (System.currentTimeMillis() - startTime));
                    } else {
                        NetDiagnostics.putResult(bean.getText(), "failed :  because responseCode = " + responseCode, startTime, json);
                        builder.append("连接失败! 原因 : responseCode=").append(responseCode);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            builder.append("连接失败! 原因: " + e.getClass().getName() + ", " + e.getMessage());
            // On an exception the responseCode key is set to an empty string, and the failure
            // status carries the exception message.
            outputJson.put("responseCode", "");
            NetDiagnostics.putResult(httpBean.getText(), "failed :  " + e.getMessage(), startTime, outputJson);
        }
        return builder.toString();
    }

    /**
     * 检查TCP连接信息
     *
     * @param tcpBeans 需要检测的tcp
     * @param listener 上一级的进度
     * @return 检测Tcp的信息
     * @throws JSONException Json解析出错
     */
    private static String checkTcpList(List<CheckAddressBean.TcpBean> tcpBeans, JSONObject outputJson, NetCheckerProgressListener listener)
            throws JSONException {
        if (null == tcpBeans || null == outputJson) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        JSONArray arrays = new JSONArray();
        for (int i = 0; i < tcpBeans.size(); i++) {
            int index = i + 1;
            CheckAddressBean.TcpBean tcp = tcpBeans.get(i);
            if (listener != null) {
                String info = "正在测试tcp" + index + "/" + tcpBeans.size() + "(" + tcp.getHost() + ":" + tcp.getPort() + "(" + tcp.getText() + "))服务器,请稍等几分钟...";
                listener.progress(1, tcp, i, tcpBeans.size(), info);
            }
            JSONObject json = new JSONObject();
            String tcpCheckInfo = checkTcp(tcp, json);
            builder.append("【" + index + "】").append(tcpCheckInfo).append("\n");
            arrays.put(json);
        }
        outputJson.put("tcp", arrays);
        return builder.toString();
    }

    /**
     * 检测Tcp的信息
     *
     * @param tcpBean 需要测试的tcp
     * @param json    检测结果
     * @return 检测的内容信息
     */
    private static String checkTcp(CheckAddressBean.TcpBean tcpBean, JSONObject json) {

        StringBuilder builder = new StringBuilder();
        long startTime = (long) System.currentTimeMillis();
        Socket socket = null;

        try {
            // host and port are written inside the try, so a JSON error here is recorded as a
            // failed probe rather than being thrown.
            json.put("host", tcpBean.getHost());
            json.put("port", tcpBean.getPort());
            builder.append(tcpBean.getHost() + ":" + tcpBean.getPort() + "(" + tcpBean.getText() + ")\t");
            socket = new Socket();
            // The connect timeout is 10000 ms. InetSocketAddress resolves the host name when it is
            // built, before that timeout applies.
            socket.connect(new InetSocketAddress(tcpBean.getHost(), tcpBean.getPort()), 10000);
            socket.setSoTimeout(10000);
            socket.getOutputStream();
            NetDiagnostics.putResult(tcpBean.getText(), "ok", startTime, json);
            builder.append("连接成功! cost time = " + (System.currentTimeMillis() - startTime));
        } catch (Exception e) {
            builder.append("连接失败! 原因: " + e.getClass().getName() + ", " + e.getMessage());
            NetDiagnostics.putResult(tcpBean.getText(), "failed :  " + e.getMessage(), startTime, json);
            LogUtils.error(e);
        } finally {
            // The socket is closed whether the probe succeeded or not, and errors from close are
            // ignored so they do not change the recorded result.
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                }
            }
        }
        return builder.toString();
    }

    /**
     * 检查SSl连接信息
     *
     * @param sslBeans 需要进行ssl测试的网络地址
     * @param json     检测的结果
     * @param listener 上一层的进度监听
     * @return 获取ssl连接的信息
     * @throws JSONException Json解析出错
     */
    private static String checkSslList(List<CheckAddressBean.SslBean> sslBeans, JSONObject json, NetCheckerProgressListener listener) throws JSONException {
        if (null == sslBeans) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        JSONArray array = new JSONArray();
        for (int i = 0; i < sslBeans.size(); i++) {
            CheckAddressBean.SslBean ssl = sslBeans.get(i);
            int index = i + 1;
            if (listener != null) {
                String info = "正在测试ssl" + index + "/" + sslBeans.size() + "(" + ssl.getHost() + ":" + ssl.getPort() + "(" + ssl.getText() + "))服务器,请稍等几分钟...";
                listener.progress(2, ssl, i, sslBeans.size(), info);
            }
            JSONObject sslJson = new JSONObject();
            String sslCheckString = checkSsl(ssl, sslJson);
            builder.append("【" + index + "】").append(sslCheckString).append('\n');
            array.put(sslJson);
        }
        json.put("ssl", array);
        return builder.toString();
    }

    /**
     * 通过Ssl连接信息检测信息
     *
     * @param ssl  需要连接的ssl
     * @param json 检测结果
     * @return 检测的内容信息
     * @throws JSONException Json解析出错
     */
    private static String checkSsl(CheckAddressBean.SslBean ssl, JSONObject json) throws JSONException {
        StringBuilder builder = new StringBuilder();
        builder.append(ssl.getHost() + ":" + ssl.getPort() + "(" + ssl.getText() + ")\t");
        json.put("host", ssl.getHost());
        json.put("port", ssl.getPort());
        Socket socket = null;
        long startTime = (long) System.currentTimeMillis();
        try {
            socket = SSLCertificateSocketFactory.getDefault().createSocket(ssl.getHost(), ssl.getPort());
            socket.getOutputStream();
            NetDiagnostics.putResult(ssl.getText(), "ok", startTime, json);
            builder.append("连接成功! cost time = " + (System.currentTimeMillis() - startTime));
        } catch (Exception e) {
            builder.append("连接失败! 原因: " + e.getClass().getName() + ", " + e.getMessage());
            NetDiagnostics.putResult(ssl.getText(), "failed :  " + e.getMessage(), startTime, json);
            LogUtils.error(e);
        } finally {
            // The socket is closed in every path, and errors from close are ignored.
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                }
            }
        }
        return builder.toString();
    }

    /**
     * 获取当前的服务器连接的地址
     *
     * @return 本机外网IP与应用服务器地址
     */
    private static String getAppServerAddress() {
        return ((StringUtils.isEmpty(PlatformHttpUtils.getLocationInfo(false, "").ip) ? "未知" : PlatformHttpUtils.getLocationInfo(false, "").ip) + "---->" + (StringUtils.isEmpty(NetCheckerActivity.mAppServerAddrString) ? "未知" : NetCheckerActivity.mAppServerAddrString));
    }


    /**
     * 获取当前设备信息
     *
     * @param context 上下文
     * @return 设备的信息 并返回当前的信息
     * @throws JSONException Json解析出错
     */
    public static String getDeviceInfo(Context context, JSONObject output) throws JSONException {
        final StringBuilder buffer = new StringBuilder();
        //deviceInfo
        {
            JSONObject deviceJson = new JSONObject();
            //设备ID
            {
                deviceJson.put("did", StringUtils2.getDeviceId(AppContext.getContext()));
                buffer.append("设备ID: ").append(StringUtils2.getDeviceId(AppContext.getContext())).append('\n');
            }
            //外网IP
            String externalIp = "";
            {
                // An empty external IP is shown as 未知 in both the JSON and the text.
                externalIp = PlatformHttpUtils.getLocationInfo(false, null).ip;
                deviceJson.put("ip", (StringUtils.isEmpty(externalIp) ? "未知" : externalIp));
                buffer.append("外网IP: ").append((StringUtils.isEmpty(externalIp) ? "未知" : externalIp)).append('\n');
            }
            //DNS
            final String dns = DeviceUtils.getDnsServers().toString();
            {
                try {
                    // The string form of the DNS server list is parsed into a JSON array; if
                    // parsing fails the error is logged and the dns key is left out, while the
                    // text line still shows the raw string.
                    deviceJson.put("dns", NBSJSONArrayInstrumentation.init(dns));
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                buffer.append("DNS: ").append(dns).append('\n');
            }
            String network = NetworkUtils.getNetworkType();

            // An empty network type is recorded as "Not Get" so that the field is never blank.
            if (StringUtils.isEmpty(network)) {
                network = "Not Get";
            }
            deviceJson.put("network", network);
            buffer.append("联网方式: ").append(network).append('\n');
            //用户ID
            long uid = LizhiCore.getAccountStorage().getSessionDBHelper().getSessionUid();
            deviceJson.put("uid", uid);
            buffer.append("用户ID: ").append(uid).append('\n');
            String version = DeviceUtils.getVersionName(context);
            deviceJson.put("cver", version);
            buffer.append("版本号: ").append(version).append('\n');
            String channel = AppConstants.channel;
            deviceJson.put("channel", channel);
            buffer.append("渠道号: ").append(channel).append('\n');
            // The JSON holds only the API level, such as "Android 28", while the text line also
            // appends the release name, giving for example "Android 28 9".
            String os = "Android " + android.os.Build.VERSION.SDK_INT;

            deviceJson.put("system", os);
            buffer.append("API版本: ").append(os).append(" " + android.os.Build.VERSION.RELEASE).append('\n');

            String model = android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL;
            deviceJson.put("model", model);
            buffer.append("机型: ").append(model).append('\n');

            output.put("deviceInfo", deviceJson);
        }
        //时间
        {
            // The time is the raw epoch value in milliseconds in both the JSON and the text, with
            // no date formatting.
            final long time = (long) System.currentTimeMillis();
            output.put("time", time);
            buffer.append("检测时间: ").append(time).append('\n');
        }


        return buffer.toString();
    }

    //音频cdn信息
    public static String getCdnInfo(JSONObject outputJson) throws JSONException {
        // Writes the main audio CDN host and its speed-test list, then the picture CDN host and
        // its list. Each list entry becomes both an element of the JSON array and its own text
        // line inside 【】.
        final StringBuilder builder = new StringBuilder();
        outputJson.put("cdnhost", CdnProfileUtils.getMainCdn());
        builder.append("当前使用音频CDN的HOST: ").append(CdnProfileUtils.getMainCdn()).append('\n');
        builder.append("音频CDN测速结果: 【").append('\n');
        {
            JSONArray cdnArray = new JSONArray();
            for (String string : CdnProfileUtils.mainCdnList) {
                cdnArray.put(string);
                builder.append(string + "\n");
            }
            builder.append("】").append('\n');
            outputJson.put("cdntest", cdnArray);
        }

        //图片cdn信息
        outputJson.put("pcdnhost", CdnProfileUtils.getPicCdn());
        builder.append("当前使用图片CDN的HOST: ").append(CdnProfileUtils.getPicCdn()).append('\n');
        builder.append("图片CDN测速结果: 【").append('\n');
        {
            JSONArray pcdnArray = new JSONArray();
            for (String string : CdnProfileUtils.picCdnList) {
                pcdnArray.put(string);
                builder.append(string + "\n");
            }
            builder.append("】").append('\n');
            outputJson.put("pcdntest", pcdnArray);
        }
        return builder.toString();
    }


    /**
     * 获取当前http-appdns配置信息
     */
    public static String getHttpAppDnsInfo(JSONObject JSONObject) throws JSONException {
        // Reports whether HTTP DNS is preferred and which hosts it uses, filling an object that is
        // stored under http-appdns. The text looks like "\n当前http-appdns配置信息
        // :\n前置状态:on\nURLs:【\nhost\n】\n".
        final StringBuilder builder = new StringBuilder();
        JSONObject httpappdns = new JSONObject();
        // Only a value of exactly 1 counts as on; any other value is reported as off.
        final String status = (ServerConfigManager.getInstance().getHttpDnsFirst() == 1 ? "on" : "off");
        builder.append("\n当前http-appdns配置信息 :\n前置状态:").append(status).append("\nURLs:【\n");
        {
            httpappdns.put("status", status);
            JSONArray array = new JSONArray();
            if (AppDnsConfig.httpDnsConfig.httpHost.length > 0) {
                for (String host : AppDnsConfig.httpDnsConfig.httpHost) {
                    array.put(host);
                    builder.append(host).append("\n");
                }
            }
            httpappdns.put("urls", array);
        }
        // Here JSONObject names the caller's parameter, not the class, so the section is added to
        // the object that was passed in.
        JSONObject.put("http-appdns", httpappdns);
        builder.append("】").append('\n');
        return builder.toString();
    }
}
