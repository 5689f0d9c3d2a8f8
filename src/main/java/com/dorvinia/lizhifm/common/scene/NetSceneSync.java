/*
 * Runs incremental data sync. Each round sends the shared selector and any queued oplogs, then
 * replays the returned sync items through the host module inside one database transaction.
 * onResponse merges the server key with the previous one and hands the rebuilt response to
 * SyncStateManager, whose timer dispatches the items and then calls handleSyncResponse. That
 * method stores the key and selector, commits, and either starts another round or finishes the
 * scene. A pushed response can come in through the response constructor, which holds it until
 * setSceneEnd or startScene replays it.
 */
package com.dorvinia.lizhifm.common.scene;

import com.google.protobuf.ByteString;
import com.dorvinia.lizhifm.common.base.listeners.Oplog;
import com.dorvinia.lizhifm.common.base.models.storage.OplogStorage;
import com.dorvinia.lizhifm.common.base.router.ModuleServiceUtil;
import com.dorvinia.lizhifm.common.base.router.provider.host.IHostModuleService;
import com.dorvinia.lizhifm.common.network.reqresp.SyncReqResp;
import com.dorvinia.lizhifm.common.network.request.SyncRequest;
import com.dorvinia.lizhifm.common.network.response.SyncNetSceneResponse;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.MultiDispatchState;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserSyncPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.DigestUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.RxTimer;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;
import com.dorvinia.lizhifm.sdk.platformtools.TriggerExecutor;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.LinkedHashMap;
import java.util.Set;

public class NetSceneSync extends NetScene implements ResponseHandle {

    private int dbKey = 0;
    private long startTime = 0;
    private long endTime = 0;
    /**
     * When set, a finished round sends one more request even if shouldContinue says stop;
     * startScene clears it on every real send.
     */
    private boolean notifyPending = false;
    public SyncReqResp request = new SyncReqResp();
    private SyncStateManager syncState = new SyncStateManager();

    /**
     * Static, so every instance shares it: constructors OR bits into it, startScene sends it,
     * shouldContinue tests response selectors against it, and onSceneFinished puts back the
     * starting value.
     */
    private static long selector = 2080777L;
    /**
     * Only the response constructor assigns this. With bit 1 set, onResponse keeps the old key
     * instead of the merged one.
     */
    private int pushSyncFlag = 0;

    private boolean pushed = false;
    /**
     * Holds the deferred replay of a pushed response. It is nulled before it starts, so the replay
     * runs at most once.
     */
    private RxTimer pendingTrigger = null;
    /**
     * Set by onResponse when the previous key was empty; once a non-empty batch has been
     * dispatched, the session is then marked as having finished its first sync.
     */
    public boolean useNewKey = false;
    public long initialSelector = 0;

    public NetSceneSync(int pushSyncFlag) {
        switch (pushSyncFlag) {
            case 2:
                this.notifyPending = true;
                break;
            default:
                break;
        }
        SessionDBHelper helper = SessionManager.getSessionDBHelper();
        if(helper.hasSession()) {
            // The stored selector is taken once: non-zero bits are ORed into the shared selector
            // and the stored value is set back to 0, so a later scene does not add them again.
            Object obj = helper.getValue(17, Long.valueOf(0L));
            long selector = ((Long)obj).longValue();

            if(selector != 0L) {
                helper.setValue(17, Long.valueOf(0L));
                this.selector |= selector;
            }
        }
        if (pushSyncFlag == 7) {
            this.selector |= 0x10000L;
            this.notifyPending = true;
        }
    }

    public NetSceneSync(int pushSyncFlag, boolean pushed) {
        this(pushSyncFlag);
        this.pushed = pushed;
    }

    public NetSceneSync(int pushSyncFlag, long initialSelector) {
        this(pushSyncFlag);
        this.initialSelector = initialSelector;
    }

    /**
     * Holds the per-scene round state: the timer that processes one response in stages, and the
     * round counter that shouldContinue checks.
     */
    class SyncStateManager {
        /** Rounds one scene may chain before it stops even with data left. */
        private static final int MAX_ROUNDS = 10;
        private boolean isEnd = false;
        private int rounds = 0;

        /**
         * Counts the finished round toward MAX_ROUNDS and re-arms needHandle, so the next setSync
         * dispatches its items again.
         */
        public void reset() {
            this.rounds++;
            this.isEnd = false;
            this.needHandle = true;
            this.syncResp = null;

        }

        private boolean needHandle = true;
        private LZUserSyncPtlbuf.ResponseNetSceneSync syncResp;

        /**
         * One response is handled over several executions. While needHandle is set, the executor
         * sends every sync item to the host module (skipped when that service is null) and returns
         * true. A later execution cancels if the batch was empty, and otherwise calls
         * handleSyncResponse.
         */
        private RxTimer trigger = new RxTimer(new TriggerExecutor() {
            @Override
            public boolean execute() {
                LogUtils.debug("hoopa ITNetSceneSync tri execute needHandle=%s,mSync=%s", needHandle, syncResp);
                if (isEnd) {
                    LogUtils.debug("ITNetSceneSync isEnd true endDBTransaction");
                    cancelSync();
                    return false;
                } else if (needHandle && syncResp != null) {
                    int count = syncResp.getSyncDataCount();
                    LogUtils.debug("ITNetSceneSync sync count = %d", count);
                    // An empty batch marks the end, so the next execution cancels without storing
                    // the new key or selector.
                    if (count > 0) {
                        for (int i = -1; ++i < count; ) {
                            LZModelsPtlbuf.syncWrap sync = syncResp.getSyncData(i);
                            IHostModuleService service = ModuleServiceUtil.HostService.hostModule;
                            if (service != null) {
                                service.doSyncTask(sync);
                            }
                        }
                        // This runs only after a batch that had items, so a first sync that
                        // returns nothing does not mark the first sync as finished.
                        if (useNewKey) {
                            SessionManager.getSessionDBHelper().setFirstSyncFinished();
                            LogUtils.debug("ITNetSceneSync set FirstSyncFinish ");
                        }
                    } else {
                        isEnd = true;
                    }
                    needHandle = false;
                    return true;
                } else {
                    handleSyncResponse(syncResp);
                    LogUtils.debug("ITNetSceneSync sync resp list process done");
                }
                return false;
            }
        }, true, false);

        public void setSync(LZUserSyncPtlbuf.ResponseNetSceneSync sync) {
            this.syncResp = sync;
            markSyncStart();
            trigger.start(0);
        }

        private boolean isLimitReached() {
            return rounds >= MAX_ROUNDS;
        }

        /**
         * Another round is wanted when the response selector shares a bit with the shared selector
         * or oplogs are still queued, but never once rounds reaches MAX_ROUNDS. Example: rounds
         * starts at 0 and each chained round adds 1, so the eleventh response sees 10 and stops; a
         * scene sends at most 11 requests.
         */
        public boolean shouldContinue(LZUserSyncPtlbuf.ResponseNetSceneSync sync) {
            int opSize = OplogStorage.getInstance().getOplogCount();
            boolean shouldContinue = (sync.getSelector() & selector) != 0
                    || opSize > 0;
            shouldContinue = shouldContinue && !isLimitReached();
            LogUtils.debug("ITNetSceneSync continue flag=%d, selector=%d," +
                    "res.getSelector() & selector=%s, opsize=%d, limit reach=%s", sync.getSelector(), selector, (sync.getSelector() & selector), opSize, isLimitReached());
            return shouldContinue;
        }
    }

    private void handleSyncResponse(LZUserSyncPtlbuf.ResponseNetSceneSync sync) {
        LogUtils.debug("ITNetSceneSync onRespHandled sync");
        SessionDBHelper helper = SessionManager.getSessionDBHelper();

        //处理key和selector字段
        byte[] newKey = sync.getNewKey().toByteArray();
        LogUtils.debug("ITNetSceneSync onRespHandled getNewKey=%s", StringUtils.bytesToString(newKey));
        if (helper.hasSession()) {
            // Stores the key as hex along with the response selector; the next scene's constructor
            // reads this selector back and ORs it into the shared selector.
            helper.setValue(13, DigestUtils.toHex(newKey));
            helper.setValue(17, Long.valueOf(sync.getSelector()));
        }
        // 同步执行完毕，释放事务
        DatabaseWrapper dbWrapper = DatabaseWrapper.getInstance();
        // 这里要先释放同步锁事务，再考虑是否调用是下一个同步接口
        dbWrapper.setTransactionSuccessful(dbKey);
        // The transaction must end before any next round, because setSync for that round
        // overwrites dbKey with a new handle.
        dbWrapper.endTransaction(dbKey);
        endTime = System.currentTimeMillis();
        boolean isContinue = syncState.shouldContinue(sync);
        LogUtils.debug("ITNetSceneSync dkpush notifyPending:%s pushSyncFlag:%d,time=%s,isContinue=%s",
                notifyPending, pushSyncFlag,
                String.valueOf(endTime - startTime), isContinue);
        if (isContinue) {// 如果选择器不为零， 继续触发新同步。
            // Reset comes before startScene, so the counter and needHandle are ready when the next
            // response arrives.
            syncState.reset();
            startScene();
        } else if (notifyPending) {
            LogUtils.debug("ITNetSceneSync new notify pending, sync now");
            startScene();
        } else {
            if ((pushSyncFlag & 1) > 0) {
                LogUtils.debug("ITNetSceneSync dkpush TODO NotifyData ack");
            }
            // Only this path restores the default selector; the continue and notify paths keep the
            // added bits for their next request.
            onSceneFinished();
            if (sceneEnd != null) {
                sceneEnd.end(0, 0, null, this);
            }
        }

        LogUtils.debug("ITNetSceneSync sync now,selector:%s", Long.toBinaryString(sync.getSelector()));
    }

    public void markSyncStart() {
        dbKey = DatabaseWrapper.getInstance().beginTransaction();
        startTime = System.currentTimeMillis();
    }

    /**
     * Ends an open transaction without writing the key or selector, then reports success to the
     * listener; the previously stored key stays in place for the next sync.
     */
    public void cancelSync() {
        LogUtils.debug("ITNetSceneSync resp canceled, synckey not set");
        if (dbKey != 0) {
            DatabaseWrapper.getInstance().setTransactionSuccessful(dbKey);
            DatabaseWrapper.getInstance().endTransaction(dbKey);
            dbKey = 0;
        }
        if (sceneEnd != null) {
            sceneEnd.end(0, 0, null, this);
        }
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp packet) {
        LogUtils.debug("hoopa ITNetSceneSync sync scene response start mEnd=%s", sceneEnd);
        // A null packet is only logged; this method does not call the listener for it.
        if (packet == null) {
            LogUtils.debug("ITNetSceneSync rr null, skip resp");
        } else {
            OplogStorage.getInstance().onSyncResult(errCode == 0);
            if (errCode == 0) {
                SyncNetSceneResponse resp = (SyncNetSceneResponse) packet.getResponse();
                SessionDBHelper helper = SessionManager.getSessionDBHelper();
                if (resp.response != null) {

                    // The previous key is the one sent in the request. When that is null and a
                    // session exists, it is the hex key that handleSyncResponse stored.
                    byte[] oldKey = ((SyncRequest) packet.getRequest()).syncKey;
                    if (oldKey == null) {
                        LogUtils.debug("ITNetSceneSync oldkey=null use session synckey");
                        if (helper.hasSession()) {
                            String lastKey = (String) helper.getValue(13);
                            oldKey = DigestUtils.fromHex(lastKey);
                        }
                    }
                    byte[] newKey = resp.response.getNewKey().toByteArray();
                    if (oldKey != null) {
                        LogUtils.debug("ITNetSceneSync oldkey=%s, packet = %s", StringUtils.bytesToString(oldKey), packet);
                    }
                    if (newKey != null) {
                        LogUtils.debug("ITNetSceneSync newKey=%s, packet = %s", StringUtils.bytesToString(newKey), packet);
                    }
                    // If the old key is empty, the server key is used and useNewKey is set.
                    // Otherwise the two keys are merged, or the old key is kept when the server
                    // sent none. An empty result falls back to the server key.
                    byte[] mergedKey = newKey;
                    if (oldKey == null || oldKey.length == 0) {
                        useNewKey = true;
                        LogUtils.debug("ITNetSceneSync empty old key, use new key, packet = %s", packet);
                    } else {
                        if (newKey != null && newKey.length != 0) {
                            mergedKey = mergeKeys(newKey, oldKey);
                        } else {
                            LogUtils.debug("ITNetSceneSync newKey is null, packet = %s", packet);
                            mergedKey = oldKey;
                        }
                    }
                    if (mergedKey == null || mergedKey.length == 0) {
                        LogUtils.debug("ITNetSceneSync merge key failed, use server side instead");
                        mergedKey = resp.response.getNewKey().toByteArray();
                    }
                    LogUtils.debug("ITNetSceneSync merge key=%s", StringUtils.bytesToString(mergedKey));
                    // With push bit 1 set, the old key replaces the merge result; if the old key
                    // is null, the response keeps its own key.
                    if ((pushSyncFlag & 1) > 0) {
                        mergedKey = oldKey;
                    }

                    LZUserSyncPtlbuf.ResponseNetSceneSync.Builder builder = resp.response.toBuilder();
                    if (mergedKey != null) {
                        builder.setNewKey(ByteString.copyFrom(mergedKey));
                    }

                    // Hands off to the timer and returns without calling the listener; the scene
                    // ends later in handleSyncResponse or cancelSync.
                    syncState.setSync(builder.build());
                    return;
                }
            }
            // Reached on a non-zero errCode or a missing response body, so these end the scene at
            // once with the original codes.
            if (sceneEnd != null) {
                sceneEnd.end(errType, errCode, errMsg, this);
            }
            LogUtils.debug("hoopa ITNetSceneSync sync scene response end mEnd=%s", sceneEnd);
        }
    }

    /**
     * 根据规则合并两个key, 后来的直接覆盖之前的
     */
    public static byte[] mergeKeys(byte[] aKey, byte[] bKey) {
        // bKey is read before aKey, so aKey wins for a repeated type while the output keeps
        // first-seen order. Example: bKey {1:5, 2:7} and aKey {2:9, 3:4} give {1:5, 2:9, 3:4}, 27
        // bytes. A key whose length is not a multiple of 9 is ignored entirely; if both are
        // ignored the result is an empty array, and an exception gives null.
        byte[] ans = null;
        try {
            LinkedHashMap<Byte, Long> keyMap = new LinkedHashMap<Byte, Long>();
            // 每项9字节: 1字节类型 + 8字节值
            if (bKey != null && bKey.length > 0) {
                if (bKey.length % 9 == 0) {
                    ByteArrayInputStream bis = new ByteArrayInputStream(bKey);
                    DataInputStream is = new DataInputStream(bis);

                    int index = 0;

                    while (index < bKey.length) {
                        byte k = is.readByte();
                        long v = is.readLong();
                        keyMap.put(k, v);
                        index += 9;
                    }
                }
            }

            if (aKey != null && aKey.length > 0) {
                if (aKey.length % 9 == 0) {
                    ByteArrayInputStream bis = new ByteArrayInputStream(aKey);
                    DataInputStream is = new DataInputStream(bis);
                    int index = 0;

                    while (index < aKey.length) {
                        byte k = is.readByte();
                        long v = is.readLong();
                        keyMap.put(k, v);
                        index += 9;
                    }
                }
            }


            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream os = new DataOutputStream(bos);
            Set<Byte> allKeys = keyMap.keySet();
            for (Byte k : allKeys) {
                Long v = keyMap.get(k);
                os.write(k);
                os.writeLong(v);
            }

            ans = bos.toByteArray();
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return ans;
    }

    @Override
    public void onSceneFinished() {
        // After the base behaviour, the shared selector goes back to its default, so bits added by
        // constructors do not carry into the next scene.
        super.onSceneFinished();
        LogUtils.debug("ITNetSceneSync sync or init end: reset selector : now = %d default = %d",
                NetSceneSync.selector, 2080777L);
        NetSceneSync.selector = 2080777L;
    }

    @Override
    public boolean isRetryable() {
        return false;
    }

    @Override
    public int startScene() {
        LogUtils.debug("hoopa ITNetSceneSync do sync");
        // When a pushed response is waiting, starting the scene replays it instead of sending a
        // request, and returns 0.
        if (pendingTrigger == null) {
            SyncRequest req = (SyncRequest) this.request.buildRequest();
            req.selector = selector;
            SessionDBHelper helper = SessionManager.getSessionDBHelper();
            if (helper.hasSession()) {
                // startScene does not remove these oplogs; shouldContinue keeps asking for rounds
                // while the storage still reports some.
                for (Oplog op : OplogStorage.getInstance().getOplogs()) {
                    req.addOplog(op.getCmd(), op.getData());
                }
            }
            this.notifyPending = false;
            return sendRequest(this.request, this);
        } else {
            RxTimer trigger = pendingTrigger;
            pendingTrigger = null;
            trigger.start(0);
            LogUtils.debug("ITNetSceneSync do push resp now &&  trigger = ", pendingTrigger);
        }
        return 0;
    }

    @Override
    public boolean isDuplicate(NetScene netSceneBase) {
        return false;
    }

    @Override
    public int getType() {
        return request.getOP();
    }

    @Override
    protected int getPriority() {
        return 50;
    }

    @Override
    public long getTimeoutMillis() {
        return 10 * 60 * 1000;
    }

    /**
     * Wraps a pushed response: flag 5 goes to the base constructor, the push flag is kept for key
     * handling, and the replay is prepared but not started. When it runs, it swaps request for one
     * built around the pushed response and passes that to onResponse with errCode 0.
     */
    public NetSceneSync(SyncNetSceneResponse resp, int pushFlag) {
        this(5);
        this.pushSyncFlag = pushFlag;
        LogUtils.debug("ITNetSceneSync dkpush do scene resp SCENE_SYNC_WAIT");
        pendingTrigger = new RxTimer(new TriggerExecutor() {
            @Override
            public boolean execute() {
                request = new SyncReqResp(resp);
                if (resp != null && resp.response != null) {
                    int count = resp.response.getSyncDataCount();
                    for (int j = -1; ++j < count; ) {
                        LZModelsPtlbuf.syncWrap sync = resp.response.getSyncData(j);
                        if (sync != null) {
                            LogUtils.debug("ITNetSceneSync reqresp sync = %s sync.getCmd = %s", resp.response, sync.getCmd());
                        }
                    }
                }
                onResponse(-1, 0, 0, "", request);
                return false;
            }
        }, false, false);
    }

    /**
     * Setting the listener also starts a waiting push replay, unless startScene has already
     * consumed it.
     */
    public void setSceneEnd(ITNetSceneEnd sceneEnd) {
        this.sceneEnd = sceneEnd;
        if (pendingTrigger != null) {
            RxTimer trigger = pendingTrigger;
            pendingTrigger = null;
            trigger.start(0);
            LogUtils.debug("ITNetSceneSync do push resp now &&  trigger = ", pendingTrigger);
        }
    }

    public boolean isPushed() {
        return pushed;
    }

    @Override
    protected MultiDispatchState checkSecurity(ITReqResp packet) {
        return MultiDispatchState.EOk;
    }
}
