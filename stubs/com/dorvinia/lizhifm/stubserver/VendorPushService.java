package com.dorvinia.lizhifm.stubserver;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for a vendor's push server (here Huawei's), which cannot be had: a small working
 * replacement in this process. Registering an app gives it a token, delivered through the SDK's
 * own broadcast to the app's receiver; a message sent to a token is delivered the same way to
 * the app that holds it. An unknown token delivers nothing.
 */
public class VendorPushService {

    public static final String ACTION_TOKEN = "com.huawei.android.push.intent.REGISTRATION";
    public static final String ACTION_MESSAGE = "com.huawei.android.push.intent.RECEIVE";

    private static final Map<String, String> tokens = new HashMap<String, String>();
    private static final Map<String, Context> apps = new HashMap<String, Context>();

    /** The app's token (one per package, kept), sent to its receiver. */
    public static synchronized String register(Context context) {
        Context app = context.getApplicationContext();
        String pkg = app.getPackageName();
        String token = tokens.get(pkg);
        if (token == null) {
            token = "hw-" + UUID.randomUUID();
            tokens.put(pkg, token);
        }
        apps.put(token, app);
        deliver(app, new Intent(ACTION_TOKEN).putExtra("device_token", bytes(token)));
        return token;
    }

    /** Delivers a message to the app holding token; false when no app holds it. */
    public static synchronized boolean send(String token, String message) {
        Context app = token == null ? null : apps.get(token);
        if (app == null) {
            return false;
        }
        deliver(app, new Intent(ACTION_MESSAGE).putExtra("msg_data", bytes(message)));
        return true;
    }

    private static void deliver(Context app, Intent intent) {
        intent.setPackage(app.getPackageName());
        app.sendBroadcast(intent);
    }

    private static byte[] bytes(String s) {
        try {
            return s.getBytes("UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
