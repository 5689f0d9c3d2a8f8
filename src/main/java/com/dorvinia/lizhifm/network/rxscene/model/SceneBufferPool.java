/*
 * Process-wide pool singleton, created lazily through the holder class, which allows up to 20
 * scenes in the running queue at once.
 */
package com.dorvinia.lizhifm.network.rxscene.model;

public class SceneBufferPool extends AbsSceneBufferPool  {

    private SceneBufferPool() {
    }

    private static class Holder {
        private static final SceneBufferPool INSTANCE = new SceneBufferPool();
    }

    public static SceneBufferPool getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public int getBufferPoolMaxSize() {
        return 20;
    }
}
