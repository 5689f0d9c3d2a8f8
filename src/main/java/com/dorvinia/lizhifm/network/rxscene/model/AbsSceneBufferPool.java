/*
 * Limits how many scene requests run at once, using the two queues shared through
 * ISceneBufferPool. Every method is synchronized on the pool instance. addBufferPool places a
 * request in the running queue while there is room under getBufferPoolMaxSize, and in the waiting
 * queue otherwise. fetchNext takes the head of the waiting queue and calls its doScene, which adds
 * it again through addBufferPool.
 */
package com.dorvinia.lizhifm.network.rxscene.model;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.Iterator;

public abstract class AbsSceneBufferPool implements ISceneBufferPool {

    @Override
    public synchronized void addBufferPool(SceneRequestModel requestModel) {
        if (requestModel != null) {
            LogUtils.error("AbsSceneBufferPool "," addBufferPool requestModel = %s ,size = %s  " ,requestModel ,runningQueue.size());
            // Example with a maximum of 20: while 20 requests are running, the 21st goes to
            // waitingQueue.
            if (runningQueue.size() < getBufferPoolMaxSize()) {
                runningQueue.add(requestModel);
            } else {
                waitingQueue.add(requestModel);
            }
        }
    }

    @Override
    public synchronized void removeBufferPool(SceneRequestModel requestModel) {
        if (requestModel != null) {
            LogUtils.error("AbsSceneBufferPool "," removeBufferPool requestModel = %s ,size = %s  " ,requestModel ,runningQueue.size());
            // Removes from both queues, so a request cancelled while still waiting is dropped as
            // well.
            runningQueue.remove(requestModel);
            waitingQueue.remove(requestModel);
        }
    }


    @Override
    public synchronized void clearBufferPool() {
        waitingQueue.clear();
        Iterator<SceneRequestModel> iterator;
        iterator = runningQueue.iterator();
        while (iterator.hasNext()) {
            SceneRequestModel requestModel = iterator.next();
            // Running requests have their NetScene cancelled; waiting ones are discarded without a
            // cancel call.
            requestModel.getRequest().cancel();
        }
        runningQueue.clear();
    }

    @Override
    public synchronized void fetchNext() {
        if (waitingQueue.size() > 0 && runningQueue.size() < getBufferPoolMaxSize()) {
            SceneRequestModel requestModel  = null ;
            Iterator<SceneRequestModel> iterator = waitingQueue.iterator();
            if (iterator.hasNext()){
                requestModel = iterator.next();
            }
            if (requestModel != null) {
                // Removed before doScene so that the re-add inside doScene leaves it only in the
                // running queue, for which the check above guaranteed room.
                waitingQueue.remove(requestModel);
                LogUtils.debug("AbsSceneBufferPool waiting2running waitingQueue_size = %d",waitingQueue.size());
                //将其从等待队列 移动到执行队列
                requestModel.doScene();
            }

        }
    }
}
