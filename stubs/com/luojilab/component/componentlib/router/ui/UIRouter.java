// Stand-in for the luojilab component library's UIRouter (not served). The library looks up a
// generated router class per host; here a host is only recorded as registered, and pages are
// opened by the app's own ActivityRouter.
package com.luojilab.component.componentlib.router.ui;

import java.util.HashSet;
import java.util.Set;

/**
 * The set of UI hosts that components have registered.
 */
public class UIRouter {

    private static volatile UIRouter instance;

    private final Set<String> hosts = new HashSet<String>();

    private UIRouter() {
    }

    public static UIRouter getInstance() {
        if (instance == null) {
            synchronized (UIRouter.class) {
                if (instance == null) {
                    instance = new UIRouter();
                }
            }
        }
        return instance;
    }

    public synchronized void registerUI(String host) {
        if (host != null) {
            hosts.add(host);
        }
    }

    public synchronized void unregisterUI(String host) {
        hosts.remove(host);
    }
}
