/*
 * Holds preload request scenes in a SparseArray keyed by an integer id, wrapping each NetScene in
 * a PreloadScene when it is added; getValidScene hands a stored scene back only if the caller's
 * filter accepts it.
 */
package com.dorvinia.lizhifm.common.managers;

import android.support.annotation.Nullable;
import android.util.SparseArray;

import com.dorvinia.lizhifm.common.base.listeners.live.Filter;
import com.dorvinia.lizhifm.common.base.models.bean.PreloadScene;
import com.dorvinia.lizhifm.network.basecore.NetScene;

/**
 * 预加载管理器
 */
public class PreloadManager {
    private static PreloadManager instance;
    private SparseArray<Object> sparseObjects = new SparseArray<>();
    private SparseArray<PreloadScene> scenes = new SparseArray<>();

    private PreloadManager() {

    }

    public static PreloadManager getInstance() {
        if (instance == null) {
            synchronized (PreloadManager.class) {
                if (instance == null) {
                    instance = new PreloadManager();
                }
            }
        }
        return instance;
    }

    public void addScene(int id, NetScene reqScene) {
        // Adding under an id that is already present replaces the earlier scene.
        PreloadScene preloadScene = new PreloadScene(id, reqScene);
        scenes.put(id, preloadScene);
    }

    public void removeScene(int id) {
        scenes.remove(id);
    }

    public PreloadScene getScene(int id) {
        return scenes.get(id);
    }

    @Nullable
    public PreloadScene getValidScene(int id, Filter<PreloadScene> filter) {
        // Null is returned both when no scene has this id and when the filter rejects it. The
        // filter is only called, and so only needs to be non-null, when a scene exists.
        PreloadScene scene = scenes.get(id);
        if (scene != null) {
            if (filter.isValid(scene)) {
                return scene;
            }
        }
        return null;
    }
}
