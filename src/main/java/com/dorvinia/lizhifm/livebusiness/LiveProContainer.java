package com.dorvinia.lizhifm.livebusiness;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the live module's shared observers.
 */
public class LiveProContainer {

    private static final LiveProContainer instance = new LiveProContainer();
    private final PkStateObserver pkStateObserver = new PkStateObserver();

    public static LiveProContainer getInstance() {
        return instance;
    }

    public PkStateObserver getPkStateObserver() {
        return pkStateObserver;
    }

    /**
     * Whether a PK or call is active, passed on to its listeners.
     */
    public static class PkStateObserver {

        /** Told when the active state changes. */
        public interface Listener {
            void onPkStateChanged(boolean active);
        }

        private final List<Listener> listeners = new ArrayList<>();
        private boolean active;

        public synchronized void addListener(Listener listener) {
            listeners.add(listener);
        }

        public void onPkStateChanged(boolean active) {
            List<Listener> copy;
            synchronized (this) {
                this.active = active;
                copy = new ArrayList<>(listeners);
            }
            for (Listener listener : copy) {
                listener.onPkStateChanged(active);
            }
        }

        public synchronized boolean isActive() {
            return active;
        }

        /** Back to idle, without telling the listeners. */
        public synchronized void reset() {
            active = false;
        }
    }
}
