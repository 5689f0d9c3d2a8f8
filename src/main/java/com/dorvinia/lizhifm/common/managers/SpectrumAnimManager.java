/*
 * Tracks spectrum animations per view id in two stages: addPending stages an animation, and
 * flushPending later promotes staged entries into the active map that isRunning reads. Each stage
 * keeps a map from id to animation plus an ordered id list. flushPending uses the lists to trim
 * the oldest active ids, and it wipes both stages when either map grows too large. stopAnim drops
 * an id from both stages and clears the active animation's running flag, while the animation
 * thread is started and stopped separately through its own running flag.
 */
package com.dorvinia.lizhifm.common.managers;

import com.dorvinia.lizhifm.common.base.models.model.anim.SpectrumAnim;
import com.dorvinia.lizhifm.common.base.models.model.anim.SpectrumAnimThread;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SpectrumAnimManager {
    private SpectrumAnimThread animThread;
    private ArrayList<String> viewIds = new ArrayList<String>();
    private ConcurrentHashMap<String, SpectrumAnim> animViews = new ConcurrentHashMap<String, SpectrumAnim>();
    private ArrayList<String> pendingIds = new ArrayList<String>();
    private ConcurrentHashMap<String, SpectrumAnim> pendingViews = new ConcurrentHashMap<String, SpectrumAnim>();
    private static SpectrumAnimManager instance = null;

    private SpectrumAnimManager() {

    }

    public synchronized ConcurrentHashMap<String, SpectrumAnim> getAnimViews() {
        if (animViews == null) {
            animViews = new ConcurrentHashMap<String, SpectrumAnim>();
        }
        return animViews;
    }

    protected synchronized ConcurrentHashMap<String, SpectrumAnim> getPendingViews() {
        if (pendingViews == null) {
            pendingViews = new ConcurrentHashMap<String, SpectrumAnim>();
        }
        return pendingViews;
    }

    public synchronized void flushPending() {
        try {
            if (pendingIds != null && viewIds != null) {
                // Once more than 30 ids are active, the 30 oldest are dropped from both the map
                // and the list. With 35 ids, ids 0 to 29 go and the remaining 5 stay ahead of the
                // newly flushed ones.
                if (viewIds.size() > 30) {
                    for (int i = 0; i < 30; i++) {
                        getAnimViews().remove(viewIds.get(i));
                    }
                    viewIds.subList(0, 30).clear();
                }
                viewIds.addAll(pendingIds);
                pendingIds.clear();
            }
            // The sizes are checked before the pending map is merged, so with 91 active or 31
            // pending entries everything is cleared and the pending animations are discarded
            // rather than promoted.
            if (getAnimViews().size() > 90 || getPendingViews().size() > 30) {
                viewIds.clear();
                pendingIds.clear();
                getAnimViews().clear();
                getPendingViews().clear();
            } else {
                getAnimViews().putAll(getPendingViews());
                getPendingViews().clear();
            }
        } catch (Exception e) {
            if (e != null) {
                LogUtils.error(e.getMessage());
            }
        }
    }

    public boolean isRunning(String ViewId) {
        SpectrumAnim anim = getAnimViews().get(ViewId);
        // Only the active map is consulted, so a staged animation reports false until it is
        // flushed.
        return anim != null ? anim.running : false;
    }

    public void addPending(SpectrumAnim anim, String ViewId) {
        // An id that is already staged or active is ignored, so the first animation registered for
        // it is kept.
        if (getAnimViews().containsKey(ViewId) || getPendingViews().containsKey(ViewId)) {
            return;
        } else {
            if (pendingIds != null) {
                // Once more than 10 ids are staged, all of them are dropped before the new one is
                // added. With 11 staged, the list ends up holding only the new id.
                if (pendingIds.size() > 10) {
                    ArrayList<String> left = new ArrayList<String>();
                    for (int i = 0; i < pendingIds.size(); i++) {
                        String key = pendingIds.get(i);
                        getPendingViews().remove(key);
                        left.add(key);
                    }
                    pendingIds.removeAll(left);
                }
                pendingIds.add(ViewId);
            }
            getPendingViews().put(ViewId, anim);
        }
    }

    public void stopAnim(String ViewId) {
        LogUtils.debug("SpeactrumAnimManager stop ViewId = %s", ViewId);
        ConcurrentHashMap<String, SpectrumAnim> pendings = getPendingViews();
        if (pendings != null) {
            if (pendingIds != null) {
                if (pendingIds.indexOf(ViewId) >= 0) {
                    pendingIds.remove(ViewId);
                }
            }
            pendings.remove(ViewId);
        }

        // Only an active animation gets its running flag cleared; a staged one is simply
        // forgotten.
        if (getAnimViews().containsKey(ViewId)) {
            SpectrumAnim oldAnim = getAnimViews().get(ViewId);
            if (viewIds != null) {
                viewIds.remove(ViewId);
            }
            getAnimViews().remove(ViewId);
            if (oldAnim != null) {
                oldAnim.running = false;
                LogUtils.debug("SpeactrumAnimManager stop end ViewId = %s ,AnimView Size = %s", ViewId, getAnimViews().size());
            }
        }
    }

    public static synchronized SpectrumAnimManager getInstance() {
        if (instance == null) {
            instance = new SpectrumAnimManager();
        }
        return instance;
    }

    public void stopAnimThread() {
        if (animThread != null) {
            animThread.running = false;
        }
    }

    /**
     * The old thread is only told to stop and is not waited for, so it may run briefly alongside
     * the new one.
     */
    public void startAnimThread() {
        if (animThread != null) {
            animThread.running = false;
        }
        animThread = new SpectrumAnimThread();
        animThread.start();
    }

    public void release() {
        try {
            if (animThread != null) {
                animThread.running = false;
            }
            animThread = null;
            // Iterating a ConcurrentHashMap while stopAnim removes from it is allowed, because its
            // iterators don't throw on concurrent change.
            Set<Map.Entry<String, SpectrumAnim>> ketSet = getAnimViews().entrySet();
            for (Map.Entry<String, SpectrumAnim> entry : ketSet) {
                stopAnim(entry.getKey());
            }
            pendingIds.clear();
            viewIds.clear();
            getAnimViews().clear();
            getPendingViews().clear();
            // Clearing the instance makes the next getInstance build a fresh manager.
            instance = null;
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }
}
