/*
 * Queues one-shot listeners and delivers each one to every registered key through the subclass's
 * dispatch, either on flush or when the last suspend is resumed. A key registered with a Looper
 * gets its calls posted to that Looper's thread, with one Handler per Looper in each round; other
 * keys are dispatched on the notifying thread. The listeners that took part in a round are then
 * removed, so each must be added again for the next event.
 */
package com.dorvinia.lizhifm.sdk.platformtools.db;

import android.os.Handler;
import android.os.Looper;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class EventDispatcher<N, M> {
    /**
     * Values are the key's Looper or a plain placeholder Object, because Hashtable rejects null
     * values.
     */
    private final Hashtable<N, Object> handlers = new Hashtable<N, Object>();
    private final CopyOnWriteArraySet<M> listeners =  new CopyOnWriteArraySet<M>();
    private int blockCount = 0; // > 0 means flush() will not notify listeners.

    private synchronized Vector<N> snapshotKeys() {
        Vector<N> ret = new Vector<N>();
        ret.addAll(handlers.keySet());
        return ret;
    }

    private void notifyListeners() {
        final Vector<N> copiedHandlers = snapshotKeys();
        if (copiedHandlers != null && copiedHandlers.size() > 0) {
            HashMap<Looper, Handler> handlerBins = new HashMap<Looper, Handler>();
            // Listeners added after this copy are neither dispatched nor removed in this round, so
            // they wait for the next one.
            final Vector<M> copiedListeners = new Vector<M>(listeners);
            for (final N key : copiedHandlers) {
                final Object target = handlers.get(key);
                for (final M listener : copiedListeners) {
                    if (null == listener) {
                        continue;
                    }

                    if (null == target) {
                        LogUtils.debug("handle listener fatal unknown bug");
                        continue;
                    }

                    if (target instanceof Looper) {
                        Looper loop = (Looper) target;
                        Handler targetHandler = handlerBins.get(loop);
                        if (null == targetHandler) {
                            targetHandler = new Handler(loop);
                            handlerBins.put(loop, targetHandler);
                        }
                        targetHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                dispatch(key, listener);
                            }
                        });
                    } else {
                        dispatch(key, listener);
                    }
                }
            }
            // Removes only the copied listeners; dispatch calls already posted to a Looper may
            // still run after this removal.
            listeners.removeAll(copiedListeners);
        }
    }

    protected abstract void dispatch(N key, M listener);

    /**
     * Register a new event processor.
     * 
     * @param key
     *            Key that identifies the processor.
     * @param looper
     *            Looper whose thread the processor runs in. Use null to run it
     *            directly in the thread that notifies the listeners.
     */
    public synchronized void register(N key, Looper looper) {
        // A key that is already present keeps its first Looper; unregister it first to change it.
        if (!handlers.containsKey(key)) {
            if (null == looper) {
                handlers.put(key, new Object());
            } else {
                handlers.put(key, looper);
            }
        }
    }

    public void suspend() {
        blockCount++;
    }

    public boolean addListener(M listener) {
        return listeners.add(listener);
    }

    public void flush() {
        if (blockCount <= 0) {
            notifyListeners();
        }
    }

    public synchronized void unregister(N key) {
        handlers.remove(key);
    }

    public void resume() {
        // Example: suspend, suspend, resume leaves blockCount at 1 and sends nothing; the second
        // resume drops it to 0 and notifies.
        blockCount--;
        if (blockCount <= 0) {
            blockCount = 0; // set as 0 in case fault usage.
            notifyListeners();
        }
    }
}
