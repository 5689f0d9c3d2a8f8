// Stand-in for the MarsDaemon keep-alive library's DaemonConfigurations (not served): the two
// processes that watch each other, each with its service and receiver, and a listener.
package com.marswin89.marsdaemon;

import android.content.Context;

/**
 * The persistent process and the assistant process, with the listener told when either starts.
 */
public class DaemonConfigurations {

    public final DaemonConfiguration PERSISTENT_CONFIG;
    public final DaemonConfiguration DAEMON_ASSISTANT_CONFIG;
    public final DaemonListener LISTENER;

    public DaemonConfigurations(DaemonConfiguration persistentConfig, DaemonConfiguration daemonAssistantConfig,
                                DaemonListener listener) {
        this.PERSISTENT_CONFIG = persistentConfig;
        this.DAEMON_ASSISTANT_CONFIG = daemonAssistantConfig;
        this.LISTENER = listener;
    }

    /**
     * One watched process: its name and the service and receiver (class names) that run in it.
     */
    public static class DaemonConfiguration {

        public final String PROCESS_NAME;
        public final String SERVICE_NAME;
        public final String RECEIVER_NAME;

        public DaemonConfiguration(String processName, String serviceName, String receiverName) {
            this.PROCESS_NAME = processName;
            this.SERVICE_NAME = serviceName;
            this.RECEIVER_NAME = receiverName;
        }
    }

    /**
     * Told when the persistent or the assistant process starts, and when the watch ends.
     */
    public interface DaemonListener {

        void onPersistentStart(Context context);

        void onDaemonAssistantStart(Context context);

        void onWatchDaemonDaed();
    }
}
