// Stand-in for the fm.lz client-info library (not served), which hands the app's device and
// session facts to dynamically loaded services. Here the facts are kept in the app's own
// SharedPreferences file "lz_client_info", where such a service would read them.
package fm.lz.client.info;

import android.content.Context;

/**
 * Key/value facts about this client. A null value removes the key.
 */
public class ClientInfo {

    private static final String PREFS = "lz_client_info";

    public static final ClientInfo instance = new ClientInfo();

    /**
     * The user agent the client reports: the system's http agent, or "Android" when it has none.
     */
    public String getUserAgent() {
        String agent = System.getProperty("http.agent");
        return agent == null || agent.length() == 0 ? "Android" : agent;
    }

    public static void put(Context context, String key, String value) {
        if (context == null || key == null) {
            return;
        }
        if (value == null) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(key).apply();
        } else {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
        }
    }
}
