/*
 * Keeps the server configuration that arrives as a JSON string. It stores the string in a private
 * SharedPreferences file and uses Gson to parse its "ITNetServerConfig" object into an
 * ITServerConfigBean. The singleton is built lazily: getInstance reads the stored JSON and parses
 * it before publishing the instance, so the first caller already sees the last saved config.
 * saveServerConfigJson stores new JSON and parses it again. The synchronized getters read TCP
 * settings from the bean and fall back to defaults when no TCP section has been parsed.
 */
package com.dorvinia.lizhifm.itnet;

import android.content.Context;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.itnet.model.ITServerConfigBean;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;

import org.json.JSONObject;

@NBSInstrumented
public class ServerConfigManager
{
    //SERVER CONFIG SP  DATA
    public static String DNS_CONN_FIRST_KEY_NAME = "DNS_CONN_FIRST_KEY";
    public static String PUSH_SERVER_SP_NAME_NAME = "PUSH_SERVER_SP_NAME";
    public static String SERVER_CONFIG_EXTEND_JSON_KEY = "SERVER_CONFIG_EXTEND_JSON";

    public static boolean configLoaded = false;

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built manager
     * to other threads.
     */
    private static volatile ServerConfigManager instance;
    /**
     * Stays null until a parse finds "ITNetServerConfig"; a later parse without that key keeps the
     * previous bean.
     */
    public volatile ITServerConfigBean serverConfigBean;

    private ServerConfigManager()
    {
    }


    public static ServerConfigManager getInstance() {
        if (instance == null) {
            synchronized (ServerConfigManager.class) {
                if (instance == null) {
                    ServerConfigManager manager = new ServerConfigManager();
                    String configJson = manager.loadServerConfigJson();
                    manager.parseServerConfig(configJson);
                    // The instance is assigned only after parsing, so a thread passing the
                    // unsynchronized null check never gets a manager whose stored config is not
                    // yet loaded.
                    instance = manager;
                }
            }
        }
        return instance;
    }

    private String loadServerConfigJson()
    {
        // Returns "" when nothing was saved, and parseServerConfig then returns early.
        return AppContext.getContext().getSharedPreferences(PUSH_SERVER_SP_NAME_NAME, Context.MODE_PRIVATE).getString(SERVER_CONFIG_EXTEND_JSON_KEY, "");
    }

    public synchronized void saveServerConfigJson(String json) {
        LogUtils.debug("ITConfig  saveServerConfigJson = %s",json);
        // An empty string leaves both the stored JSON and the current bean untouched.
        if(StringUtils.isEmpty(json)){
            return;
        }
        // apply() writes to disk asynchronously, and the parse that follows updates the bean at
        // once, so the getters see the new values without waiting for the write.
        AppContext.getContext().getSharedPreferences(PUSH_SERVER_SP_NAME_NAME, Context.MODE_PRIVATE).edit().putString(SERVER_CONFIG_EXTEND_JSON_KEY, json).apply();
        parseServerConfig(json);
    }

    private void parseServerConfig(String configJson)
    {
        try {
            if(StringUtils.isEmpty(configJson)){
                return ;
            }
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(configJson);
            LogUtils.debug("ITConfig  createServerConfigBean = %s",configJson);
            if(jsonObject.has("ITNetServerConfig"))
            {
                Gson gson = new Gson();
                JSONObject tcpObj = jsonObject.getJSONObject("ITNetServerConfig");
                // Only the nested object reaches Gson, so keys outside "ITNetServerConfig" are
                // ignored. If parsing throws, the exception is logged below and the old bean is
                // kept.
                serverConfigBean = (ITServerConfigBean) NBSGsonInstrumentation.fromJson(gson, (tcpObj instanceof JSONObject?NBSJSONObjectInstrumentation.toString(tcpObj):tcpObj.toString()), ITServerConfigBean.class);
                LogUtils.debug("ITConfig  itServerConfigBean = %s",serverConfigBean.toString());
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }


    }

    private boolean hasTcpConfig(){
        return serverConfigBean != null && serverConfigBean.getTCP() != null;
    }

    /**
     * Returns 0 when there is no TCP section.
     */
    public synchronized int getHttpDnsFirst(){
        if(!hasTcpConfig()) {
            return 0;
        }
        return serverConfigBean.getTCP().getHttpDNSFirst();

    }

    public synchronized int getTcpCount(){
        if(!hasTcpConfig()) {
            return 1;
        }
        int count = serverConfigBean.getTCP().getCount();
        // A count of zero or less is clamped, e.g. a count of -2 returns 1.
        return count > 0 ? count : 1;
    }

    /**
     * Returns 0 when there is no TCP section.
     */
    public synchronized int getTcpType(){
        if(!hasTcpConfig()) {
            return 0;
        }
        return serverConfigBean.getTCP().getType();
    }

}
