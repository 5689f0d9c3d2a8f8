/*
 * Declares the pool operations and holds the waiting and running queues as interface constants, so
 * every implementation shares one static pair of queues.
 */
package com.dorvinia.lizhifm.network.rxscene.model;

import java.util.concurrent.LinkedBlockingQueue;

public  interface ISceneBufferPool {
    LinkedBlockingQueue<SceneRequestModel> waitingQueue = new LinkedBlockingQueue<>();
    LinkedBlockingQueue<SceneRequestModel> runningQueue = new LinkedBlockingQueue<>();

    int getBufferPoolMaxSize();

    void addBufferPool(SceneRequestModel requestModel);

    void removeBufferPool(SceneRequestModel requestModel);

    void clearBufferPool();

    void fetchNext();
}
