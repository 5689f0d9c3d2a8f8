package com.dorvinia.lizhifm.network.basecore;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseArray;

import com.dorvinia.lizhifm.itnet.network.Dispatcher;
import com.dorvinia.lizhifm.network.factory.SceneFactory;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The app's scene queue. send starts a scene on the dispatcher (the core service's binder) and
 * becomes the scene's end callback; without a dispatcher the scene waits, the queue trigger is
 * asked to bind the service, and setDispatcher starts every waiting scene. When a scene ends, the
 * listeners registered for its op are told on the main thread.
 */
public class NetCore implements ITNetSceneEnd {

    /** Account sync: only one runs at a time (see setSyncing). */
    private static final int OP_SYNC = 128;

    private static NetCore instance;

    private final NetQueueTrigger queueTrigger;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Dispatcher dispatcher;

    private final LinkedList<NetScene> waiting = new LinkedList<NetScene>();
    private final LinkedList<NetScene> running = new LinkedList<NetScene>();
    private final SparseArray<List<ITNetSceneEnd>> endListeners = new SparseArray<List<ITNetSceneEnd>>();
    private boolean syncing;

    /**
     * A new trigger builds a new core; the same trigger gets the core built for it.
     */
    public static synchronized NetCore getInstance(NetQueueTrigger trigger) {
        if (instance == null || instance.queueTrigger != trigger) {
            instance = new NetCore(trigger);
        }
        return instance;
    }

    private NetCore(NetQueueTrigger queueTrigger) {
        this.queueTrigger = queueTrigger;
    }

    public synchronized Dispatcher getDispatcher() {
        return dispatcher;
    }

    /**
     * Installs the core service's dispatcher, announces it to scenes waiting through the Rx
     * wrapper (a SceneFactory event) and starts the scenes that waited for it. A null dispatcher
     * (service lost) leaves them waiting.
     */
    public void setDispatcher(Dispatcher d) {
        List<NetScene> toStart;
        synchronized (this) {
            dispatcher = d;
            if (d == null) {
                return;
            }
            toStart = new ArrayList<NetScene>(waiting);
            waiting.clear();
        }
        EventBus.getDefault().post(SceneFactory.create());
        for (NetScene scene : toStart) {
            start(scene);
        }
    }

    /**
     * Queues the scene. While an account sync runs, another sync is dropped unless the syncing
     * flag was cleared first. Returns false when the scene was dropped or failed to start.
     */
    public boolean send(NetScene scene) {
        if (scene == null) {
            return false;
        }
        boolean bind = false;
        synchronized (this) {
            if (running.contains(scene) || waiting.contains(scene)) {
                LogUtils.debug("NetCore scene already queued, op=%d", scene.getType());
                return true;
            }
            for (NetScene r : running) {
                if (r.isDuplicate(scene)) {
                    LogUtils.debug("NetCore duplicate scene dropped, op=%d", scene.getType());
                    return false;
                }
            }
            if (scene.getType() == OP_SYNC) {
                if (syncing) {
                    LogUtils.debug("NetCore sync already running, scene dropped");
                    return false;
                }
                syncing = true;
            }
            if (dispatcher == null && scene.requiresNetwork()) {
                LogUtils.debug("NetCore no dispatcher yet, scene waits, op=%d", scene.getType());
                int at = 0;
                while (at < waiting.size() && waiting.get(at).getPriority() >= scene.getPriority()) {
                    at++;
                }
                waiting.add(at, scene);
                bind = true;
            }
        }
        if (bind) {
            if (queueTrigger != null) {
                queueTrigger.start();
            }
            return true;
        }
        return start(scene);
    }

    private boolean start(final NetScene scene) {
        Dispatcher d;
        synchronized (this) {
            d = dispatcher;
            running.add(scene);
        }
        LogUtils.debug("NetCore start scene op=%d", scene.getType());
        // The scene is the token, so its end or cancel removes the check.
        mainHandler.postAtTime(new TimeoutCheck(scene), scene,
                SystemClock.uptimeMillis() + scene.getTimeoutMillis());
        // A send that fails at once reports through the scene's response handler, which ends the
        // scene here before doScene returns.
        int netId = scene.doScene(d, this);
        return netId >= 0;
    }

    /**
     * The end of every scene NetCore started. The scene leaves the running list, its op's
     * listeners are told on the main thread, and the queue trigger hears the queue went idle.
     */
    @Override
    public void end(final int errType, final int errCode, final String errMsg, final NetScene scene) {
        boolean wasRunning;
        synchronized (this) {
            wasRunning = running.remove(scene);
            if (scene != null && scene.getType() == OP_SYNC && wasRunning) {
                syncing = false;
            }
        }
        LogUtils.debug("NetCore scene end op=%d errType=%d errCode=%d errMsg=%s",
                scene == null ? -1 : scene.getType(), errType, errCode, errMsg);
        if (scene == null) {
            return;
        }
        mainHandler.removeCallbacksAndMessages(scene);
        final int op = scene.getType();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyEnd(op, errType, errCode, errMsg, scene);
                if (queueTrigger != null) {
                    queueTrigger.end(NetCore.this, true);
                }
            }
        });
    }

    private void notifyEnd(int op, int errType, int errCode, String errMsg, NetScene scene) {
        List<ITNetSceneEnd> listeners;
        synchronized (endListeners) {
            List<ITNetSceneEnd> list = endListeners.get(op);
            if (list == null || list.isEmpty()) {
                return;
            }
            // A copy, so listeners may remove themselves while being told.
            listeners = new ArrayList<ITNetSceneEnd>(list);
        }
        for (ITNetSceneEnd listener : listeners) {
            try {
                listener.end(errType, errCode, errMsg, scene);
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
    }

    /**
     * Cancels a running or waiting scene; its reply, if one still comes, is dropped and no end
     * is reported for it.
     */
    public void cancel(NetScene scene) {
        if (scene == null) {
            return;
        }
        boolean wasRunning;
        synchronized (this) {
            boolean wasWaiting = waiting.remove(scene);
            wasRunning = running.remove(scene);
            if ((wasRunning || wasWaiting) && scene.getType() == OP_SYNC) {
                syncing = false;
            }
        }
        if (wasRunning) {
            mainHandler.removeCallbacksAndMessages(scene);
            scene.cancel();
        }
    }

    public void cancelAll() {
        List<NetScene> all;
        synchronized (this) {
            all = new ArrayList<NetScene>(running);
            running.clear();
            waiting.clear();
            syncing = false;
        }
        for (NetScene scene : all) {
            mainHandler.removeCallbacksAndMessages(scene);
            scene.cancel();
        }
    }

    /**
     * After the core service was lost: running scenes are cancelled and the dispatcher dropped,
     * so new scenes wait for the rebind.
     */
    public void reset() {
        cancelAll();
        synchronized (this) {
            dispatcher = null;
        }
    }

    public synchronized boolean hasRunningTasks() {
        return !running.isEmpty() || !waiting.isEmpty();
    }

    public synchronized void setSyncing(boolean syncing) {
        this.syncing = syncing;
    }

    public void addNetSceneEndListener(int op, ITNetSceneEnd listener) {
        if (listener == null) {
            return;
        }
        synchronized (endListeners) {
            List<ITNetSceneEnd> list = endListeners.get(op);
            if (list == null) {
                list = new ArrayList<ITNetSceneEnd>();
                endListeners.put(op, list);
            }
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    public void removeNetSceneEndListener(int op, ITNetSceneEnd listener) {
        synchronized (endListeners) {
            List<ITNetSceneEnd> list = endListeners.get(op);
            if (list != null) {
                list.remove(listener);
            }
        }
    }

    /**
     * Ends a scene that got no reply within its timeout with a local error (type 3).
     */
    private class TimeoutCheck implements Runnable {
        private final NetScene scene;

        TimeoutCheck(NetScene scene) {
            this.scene = scene;
        }

        @Override
        public void run() {
            boolean stillRunning;
            synchronized (NetCore.this) {
                stillRunning = running.contains(scene);
            }
            if (stillRunning) {
                LogUtils.warn("NetCore scene timed out, op=%d", scene.getType());
                scene.cancel();
                end(3, -1, "timeout", scene);
            }
        }
    }
}
