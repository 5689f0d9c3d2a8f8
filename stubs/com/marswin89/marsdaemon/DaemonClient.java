// Stand-in for the MarsDaemon keep-alive library's DaemonClient (not served). The library pairs two
// processes through a native watcher; that native part can't run here, so the client only tells
// the listener which configured process it was attached in.
package com.marswin89.marsdaemon;

import android.content.Context;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Attached from Application.attachBaseContext in every process.
 */
public class DaemonClient {

    private final DaemonConfigurations configurations;

    public DaemonClient(DaemonConfigurations configurations) {
        this.configurations = configurations;
    }

    /**
     * In the persistent process the listener's onPersistentStart runs, in the assistant process
     * onDaemonAssistantStart; in any other process nothing happens.
     */
    public void onAttachBaseContext(Context base) {
        if (configurations == null || configurations.LISTENER == null) {
            return;
        }
        String processName = readProcessName();
        if (processName == null) {
            return;
        }
        if (configurations.PERSISTENT_CONFIG != null
                && processName.equals(configurations.PERSISTENT_CONFIG.PROCESS_NAME)) {
            configurations.LISTENER.onPersistentStart(base);
        } else if (configurations.DAEMON_ASSISTANT_CONFIG != null
                && processName.equals(configurations.DAEMON_ASSISTANT_CONFIG.PROCESS_NAME)) {
            configurations.LISTENER.onDaemonAssistantStart(base);
        }
    }

    private static String readProcessName() {
        FileInputStream in = null;
        try {
            in = new FileInputStream("/proc/self/cmdline");
            byte[] buf = new byte[256];
            int n = in.read(buf);
            if (n <= 0) {
                return null;
            }
            int end = 0;
            while (end < n && buf[end] != 0) {
                end++;
            }
            return new String(buf, 0, end, "UTF-8").trim();
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
