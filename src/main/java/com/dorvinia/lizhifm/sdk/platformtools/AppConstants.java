package com.dorvinia.lizhifm.sdk.platformtools;

/**
 * Values that describe this client to the backend and to web pages. They are sent in every
 * request head (stage, clientVersion, channel) and appended to web view user agents.
 */
public class AppConstants {

    /**
     * Build stage sent in the request head; 0 is a release build.
     */
    public static int stage = 0;

    /**
     * Version name reported to the backend. Kept equal to the clientVersion given to ClientInfo.
     */
    public static String clientVersion = "1.0.1";

    /**
     * Distribution channel of this build.
     */
    public static String channel = "default";

    /**
     * Operating system name reported to web pages.
     */
    public static String systemName = "android";

    /**
     * Appended, after a space, to the user agent of every in-app web view.
     */
    public static final String USER_AGENT_SUFFIX = "DorviniaApp/" + clientVersion;

    /**
     * Folder names, relative to the storage roots of StoragePaths.getPath. rootPath is the root
     * itself.
     */
    public static final String rootPath = "";
    public static final String crashDir = "crash";
}
