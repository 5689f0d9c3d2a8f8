/*
 * Makes one connection attempt to the server with fallbacks and, after a success, keeps reading on
 * the same run until the connection drops. Addresses come from the holder, from a blocking
 * resolve, or from HTTP DNS queries run on the thread pool. connectAllAddresses then races one
 * connect task per address: the first state-1 result wins the socket, and the first state-10
 * result restarts the race with the addresses it resolved. connLock guards the connect race and
 * dnsLock guards the HTTP DNS tasks, and both are re-entered by nested calls. callBackConnFailed
 * retries once, then onConnectResult handles the outcome and finishConnect releases everything.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import android.os.Looper;

import com.dorvinia.lizhifm.itnet.ServerConfigManager;
import com.dorvinia.lizhifm.itnet.services.coreservices.GlobalState;
import com.dorvinia.lizhifm.itnet.util.AppDnsConfig;
import com.dorvinia.lizhifm.itnet.util.NetEventReporter;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.TriggerExecutor;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;
import com.dorvinia.lizhifm.sdk.platformtools.scheduling.SchedulerHolder;
import com.dorvinia.lizhifm.sdk.platformtools.scheduling.TriggerScheduler;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;

import io.reactivex.schedulers.Schedulers;
import junit.framework.Assert;

public class NetCheckTask extends ConnectLoopTask{
    private final Object connLock = new Object();
    private final Object dnsLock = new Object();
    private volatile boolean appDnsSucceeded;//成功则将结果反馈前，将其置为true
    /**
     * Connect tasks of the current round that have no result yet. It is set to the address count
     * when a round starts and counted down in onAddressFailed.
     */
    private volatile int socketConnTaskCount;
    /**
     * HTTP DNS queries still outstanding. When this reaches 0 and no address has been stored, the
     * HTTP DNS path fails.
     */
    private volatile int httpAppDnsTaskCount;
    /**
     * Failures passed to callBackConnFailed: the first one starts a retry and the second one ends
     * the attempt.
     */
    private volatile int connFailTimes;
    /**
     * Connect tasks of the current round, keyed by address. Once a task is removed from this map,
     * its later success or failure finds no entry and is ignored.
     */
    private volatile Map<HostAddress, SocketConnectTask> socketConnTasks = new ConcurrentHashMap<>();
    /**
     * Pending HTTP DNS tasks keyed by host name, kept so the remaining ones can be closed after
     * one answers.
     */
    private volatile Map<String,HttpAppDnsTask> httpAppDnsTaskMap = new ConcurrentHashMap<String, HttpAppDnsTask>();
    private volatile ThreadPoolExecutor mThreadPool;
    long startTimeMillis;//统计用
    public NetCheckTask(ConnectListener listener, Looper handler, AddressHolder addr, ThreadPoolExecutor threadPool) {
        super(listener, handler, addr);
        mThreadPool = threadPool;
    }

    @Override
    public synchronized boolean isConnected() {
        LogUtils.debug("isConnected mSocket.isConnected() = %s , isAvailable = %s ,mConnected = %s ",mSocket == null ? "disConnected" : mSocket.isConnected(),mIsAvailable,mConnected);
        return mSocket != null && mSocket.isConnected() && mIsAvailable && mConnected;
    }

    @Override
    public synchronized boolean isAvailable() {
        return mIsAvailable;
    }

    /**
     * Tcp 短连接任务
     *  1.获取地址 检查地址合法性
     *  2. 针对每个地址创建相应连接方式的任务，并设置超时时间
     */
    private void connectAllAddresses() {
        try {
            // An unavailable task still counts as a failure, so callBackConnFailed decides between
            // a retry and the final result.
            if (!mIsAvailable) {
                callBackConnFailed(2);
                return;
            }
            HostAddress[] inAddrs = addressHolder.getInAddresses();
            LogUtils.debug("initConnect inaddr.length=%s inaddr = %s", inAddrs.length,Arrays.toString(inAddrs));
            if (inAddrs != null && inAddrs.length != 0) {
                // The count is set before any task is launched, so failures that arrive during the
                // loop count down from the full total.
                socketConnTaskCount = inAddrs.length;
                for (int j = 0; j < inAddrs.length; j++) {
                    // Later addresses get longer deadlines, in batches of getTcpCount. With
                    // tcpCount 3 and a 5000 ms connect timeout, addresses 0–2 get 5000, 3–5 get
                    // 10000, and every later one gets 15000 because the batch is capped at 2. A
                    // tcpCount of 0 gives every address the base timeout.
                    int addrBatch = 0;
                    final int tcpCount = ServerConfigManager.getInstance().getTcpCount();
                    if (tcpCount != 0) {
                        addrBatch = j / tcpCount;
                    }
                    if (addrBatch > 2) {
                        addrBatch = 2;
                    }
                    final int timeout = addressHolder.getConnectTimeout() * (1 + addrBatch);
                    final HostAddress address = inAddrs[j];
                    if(address == null){
                        continue;
                    }
                    final ConnectStat stat = new ConnectStat();
                    stat.address = address;
                    stat.valid = true;
                    //发起connect
                    notifyState(7,address.getIp(),stat);
                    final SocketConnectTask socketConnTask;
                    LogUtils.debug("initConnect addr=%s",address);
                    // Type 1 gets a PlainSocketConnectTask, whose onConnected returns 1. Every
                    // other type gets an AppDnsSocketConnectTask, whose onConnected returns 10.
                    if (1 == address.getType()) {
                        socketConnTask = new PlainSocketConnectTask(address,addressHolder,getReportJson());
                    } else {
                        socketConnTask = new AppDnsSocketConnectTask(address,addressHolder,getReportJson());
                    }
                    socketConnTask.setTimeout(timeout);
                    final long connectStartTime = System.currentTimeMillis();
                    // The task is registered before subscribing, so a result that arrives on the
                    // pool finds it in the map. The handlers ignore any address that is not in the
                    // map.
                    socketConnTasks.put(address,socketConnTask);
                    socketConnTask.connectObservable(Schedulers.from(mThreadPool),new TaskObserver<Integer>(socketConnTask){
                        @Override
                        public void onNext(Integer state) {
                            handleState(state);
                        }

                        public void handleState(Integer state) {
                            LogUtils.debug("initConnect onNext state=%s",state);
                            notifyState(10101,address.getIp(),stat);
                            switch (state) {
                                case 1:
                                    //appserver   计算连接时间和socket
                                    onAppServerSuccess(address);
                                    break;
                                case 10:
                                    //tcpdns   计算连接时间  通知 与httpdns保持逻辑一致性
                                    onTcpDnsSuccess(address);
                                    break;
                                default:
                                    onAddressFailed(address);
                                    break;
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            onAddressFailed(address);
                        }
                    });
                }
            } else {
                callBackConnFailed(2);
            }
        } catch (Exception e) {
            LogUtils.error(e);
            callBackConnFailed(2);
        }
    }

    //本次socket连接失败之后回调
    private void onAddressFailed( final HostAddress address) {
        // Once a connection has won, later failures are ignored, and so is the failure of a task
        // that a TCP DNS answer has cancelled, as it is not in the current round. The last
        // outstanding failure of a round calls callBackConnFailed(3).
        synchronized (connLock) {
            if (!mConnected && (address == null || socketConnTasks.containsKey(address))) {
                socketConnTaskCount -= 1;
                if (address != null) {
                    LogUtils.debug("initConnect Failed ThreadPooltaskCount=%s socketConnTaskCount = %s addr = %s",
                            mThreadPool.getActiveCount(),socketConnTaskCount,address.toString());
                    // Only a real address can close the round. For example, with 3 tasks the third
                    // failure takes the count from 1 to 0 and reports failure 3.
                    if (socketConnTaskCount == 0) {
                        callBackConnFailed(3);
                    }
                }
            }
        }
    }

    private void onTcpDnsSuccess(HostAddress address) {
        synchronized (connLock) {
            // Only the first TCP DNS answer is used. It replaces the address list, cancels the
            // other tasks and starts a new round against the resolved addresses. A later answer
            // from a task of that round counts as its address failing, so the round can still end.
            if (appDnsSucceeded) {
                LogUtils.debug("initConnect tcpdns success  but isAppdnsSuccess= %s ,return",appDnsSucceeded);
                onAddressFailed(address);
                return;
            }
            final SocketConnectTask connectTask = socketConnTasks.get(address);
            if (connectTask != null) {
                LogUtils.debug("initConnect TcpDns success mCurAddress =%s ",address);
                //重置inAddr
                addressHolder.reset();
                // getAddresses returns the list that the DNS task took from its validator in
                // onConnected.
                addressHolder.setDnsAddresses(connectTask.getAddresses());
                // Cancelling removes the old round's tasks from the map, so their late results are
                // ignored. The answering task stays in the map, and connectAllAddresses adds the
                // new tasks beside it.
                cancelConnTasksExcept(address);
                // The flag is set before the new round starts, so that round's own state-10
                // answers count as failures instead of restarting the race again.
                appDnsSucceeded = true;
                // This runs while connLock is held. Java monitors are reentrant, so nested
                // handlers on this thread can still take the lock.
                connectAllAddresses();
            }
        }
    }

    private void onAppServerSuccess( final HostAddress address) {
        boolean won = false;
        synchronized (connLock) {
            if (mConnected) {
                LogUtils.debug("initConnect appserver success  mSocket=%s mCurAddress =%s ,but mConnected = %s ,return ",
                        mSocket,mCurAddress,mConnected);
                return;
            }
            // mConnectTime is stamped before the map lookup, and the logged cost is measured from
            // startTimeMillis, which run sets.
            mConnectTime = System.currentTimeMillis();
            final SocketConnectTask connectTask = socketConnTasks.get(address);
            if (connectTask != null) {
                //取消其他任务
                cancelConnTasksExcept(address);
                mCurAddress = address;
                mSocket = connectTask.getSocket();
                mConnected = true;
                long costTime = mConnectTime - startTimeMillis;
                LogUtils.debug("initConnect appserver success  mSocket=%s mCurAddress =%s cost = %s",mSocket,mCurAddress,costTime);
                won = true;
            }
        }
        // onConnectResult is called after leaving connLock, so nothing it runs, including the read
        // loop, holds that lock.
        if (won) {
            onConnectResult(1);
        }
    }

    //取消除了该地址之外的其他任务
    private void cancelConnTasksExcept(HostAddress address) {
        synchronized (connLock) {
            if (socketConnTasks != null && socketConnTasks.size() >= 1) {
                LogUtils.debug("initConnect cancelConnTaskWithOutAddr socketConnTasks size=%s",socketConnTasks.size());
                for (Map.Entry<HostAddress,SocketConnectTask> entry : socketConnTasks.entrySet()) {
                    final HostAddress key = entry.getKey();
                    final SocketConnectTask connectObservable= entry.getValue();
                    // A null address cancels every task. Other keys are compared by identity, not
                    // by equals, so only the exact instance passed in survives.
                    // ConcurrentHashMap's iterator allows entries to be removed while iterating.
                    if (address == null || key != address) {
                        connectObservable.close();
                        socketConnTasks.remove(key);
                        LogUtils.debug("initConnect cancelConnTaskWithOutAddr remove key=%s",key.toString());
                    }
                }
            }
        }
    }


    private void cancelHttpDnsTasks() {
        synchronized (dnsLock) {
            LogUtils.debug("initConnect cancelHttpDnsTask httpAppDnsTaskMap size=%s",httpAppDnsTaskMap.size());
            for (Map.Entry<String,HttpAppDnsTask> entry : httpAppDnsTaskMap.entrySet()) {
                final String key = entry.getKey();
                final HttpAppDnsTask httpDnsTask = entry.getValue();
                httpDnsTask.close();
                httpAppDnsTaskMap.remove(key);
                LogUtils.debug("initConnect cancelHttpDnsTask remove key=%s",key.toString());
            }
        }
    }

    /**
     * 先获取缓存的IP,若没有，则解析
     * 解析失败，回调通知失败
     * 解析成功，继续获取连接地址进行连接
     * 
     * 先调用 addressHolder.hasAddress()，检查是否已有连接地址
     *     没有，再解析addressHolder.getHost() ,然后调用addressHolder.setAddresses();设置解析的结果
     *         解析失败，停止连接
     *         解析成功，直接走连接流程
     */
    private void initConnectWithTcpAppDNS() {
        if (!mIsAvailable) {
            LogUtils.debug("initConnect initConnectWithTcpAppDNS mIsAvailable =%s ，return",mIsAvailable);
            callBackConnFailed(2);
            return;
        }
        // With no cached address, the host is resolved on the calling thread, which blocks until
        // resolve returns. An empty result gives failure 4.
        if (!addressHolder.hasAddress()) {
            LogUtils.debug("initConnect mAddr.getHost()=%s,mAddr.getPort()=%s",addressHolder.getHost(),addressHolder.getPort());
            HostAddress[] hostAddresses = HostAddress.resolve(addressHolder.getHost(), addressHolder.getPort(), getReportJson());
            addressHolder.setAddresses(hostAddresses);
            if (!addressHolder.hasAddress()) {
                callBackConnFailed(4);
                return;
            }
            if (!mIsAvailable) {
                callBackConnFailed(2);
                return;
            }
        }
        connectAllAddresses();
    }

    /**
     * 发起多个httpdns请求
     * */
    private void initConnectWithHttpAppDNS() {
        try {
            // The holder is reset first so hasAddress stays false until an HTTP DNS answer is
            // stored. onHttpDnsSuccess relies on this to act only on an answer that finds no
            // address.
            addressHolder.reset();
            // Host list: the configured httpHost, replaced by getDnsServerList when that is
            // non-null, and emptied when app DNS is turned off. A null or empty list fails at once
            // with 3.
            String[] hosts = AppDnsConfig.httpDnsConfig.httpHost;
            LogUtils.error("initConnectWithHttpAppDNS hosts ITConfig.isCloseAppDns=%b", AppConfig.isCloseAppDns());
            String[] serverList = AppDnsConfig.getDnsServerList();
            if (serverList != null) {
                hosts = serverList;
            }
            if (AppConfig.isCloseAppDns()) {
                hosts = new String[0];
            }
            if (hosts == null) {
                hosts = new String[0];
            }
            if (hosts == null || hosts.length < 1) {
                callBackConnFailed(3);
                return;
            }
            httpAppDnsTaskCount = hosts.length;
            LogUtils.error("initConnectWithHttpAppDNS hosts size=%d", hosts.length);
            for (String host : hosts) {
                final HttpAppDnsTask httpDnsTask = new HttpAppDnsTask(host,getReportJson());
                httpAppDnsTaskMap.put(host,httpDnsTask);
                httpDnsTask.connectObservable(Schedulers.from(mThreadPool),new TaskObserver<HostAddress[]>(httpDnsTask) {
                    @Override
                    public void onNext(HostAddress[] hostAddresses) {
                        handleAddresses(hostAddresses);
                    }

                    public void handleAddresses(HostAddress[] hostAddresses) {
                        onHttpDnsSuccess(hostAddresses);
                    }
                    @Override
                    public void onError(Throwable e) {
                        onHttpDnsFailed();
                        LogUtils.error(e);
                    }

                });
            }
        } catch (Exception e) {
            LogUtils.error(e);
            callBackConnFailed(3);
        }
    }


    //httpdns 解析结果
    private void onHttpDnsSuccess(HostAddress[] hosts) {
        synchronized (dnsLock) {
            if (hosts == null || hosts.length == 0) {
                // onHttpDnsFailed counts this task down itself
                onHttpDnsFailed();
            } else {
                // A non-empty answer that finds the holder without an address is stored, closes
                // the other queries and starts the connect race with the new list. An answer that
                // arrives after an address exists is only counted down.
                httpAppDnsTaskCount -= 1;
                if (addressHolder.hasAddress()) {
                    LogUtils.debug("initConnect httpDnsSuccess   but mInAddrHost.hasAddr= %s ,return",
                            Arrays.toString(addressHolder.getInAddresses()));
                } else {
                    LogUtils.debug("initConnect httpDnsSuccess   InAddress[]r= %s ",Arrays.toString(addressHolder.getInAddresses()));
                    addressHolder.setDnsAddresses(hosts);
                    cancelHttpDnsTasks();
                    connectAllAddresses();
                }
            }
        }
    }


    private void onHttpDnsFailed() {
        synchronized (dnsLock) {
            // Example with 2 hosts: the first error takes the count to 1 and does nothing more.
            // The second error takes it to 0 and, if there is still no address, closes the tasks
            // and reports failure 3.
            httpAppDnsTaskCount -= 1;
            if (addressHolder.hasAddress()) {
                LogUtils.debug("initConnect httpDnsFailed   but mInAddrHost.hasAddr= %s ,return"
                        ,Arrays.toString(addressHolder.getInAddresses()));
            } else {
                LogUtils.debug("initConnect httpDnsFailed  ");
                if (httpAppDnsTaskCount == 0) {
                    cancelHttpDnsTasks();
                    callBackConnFailed(3);
                }
            }
        }
    }

    public void callBackConnFailed(int state) {
       LogUtils.debug("initConnect SocketConnListener callBackConnFailed = %s ",state);
        // mConnected is checked once without the lock for a quick exit, and again inside the lock
        // because a connection may win between the two checks.
        if (mConnected) {
            return;
        }
        synchronized (connLock) {
            if (mConnected) {
                return;
            }
            // Trace: with getHttpDnsFirst non-zero and no cached address, startNetCheck begins
            // with HTTP DNS. Its failure makes connFailTimes 1 and retries over TCP, because here
            // a non-zero value picks TCP. The next failure makes it 2 and reports the final state.
            // State 1 always goes straight to the result.
            connFailTimes += 1;
            //失败达到上限之后  将最终状态提交回调
            if (connFailTimes >= 2 || state == 1) {
                onConnectResult(state);
                return;
            }
            int isHttpDnsFirst = ServerConfigManager.getInstance().getHttpDnsFirst();
            if (isHttpDnsFirst == 0) {
                initConnectWithHttpAppDNS();
            } else {
                initConnectWithTcpAppDNS();
            }
            LogUtils.debug("initConnect SocketConnListener return  state = %s  connFailTimes=%s thread =%s "
                    ,state,connFailTimes,Thread.currentThread().getId());
        }
    }
    private void onConnectResult(int state) {
        // The outcome is handled in a trigger on SchedulerHolder.trampoline(). finishConnect runs
        // after either branch, even when an exception was caught.
        TriggerScheduler.scheduleTrigger(new TriggerExecutor() {
            @Override
            public boolean execute() {
                try {
                    LogUtils.debug("initConnect SocketConnListener connectSocketResult = %s  connFailTimes=%s thread =%s"
                            ,state,connFailTimes,Thread.currentThread().getId());
                    if (state != 1) {
                        // State 3 also posts NET_CHECK_ACTION. Any failure cancels all remaining
                        // connect tasks, notifies with the current mState and reports a bad
                        // network.
                        if (state == 3) {
                            if (GlobalState.getHandler() != null) {
                                GlobalState.getHandler().postAction("NET_CHECK_ACTION");
                            }
                        }
                        cancelConnTasksExcept(null);
                        notifyState(mState,state,null);
                        NetEventReporter.reportBadNetwork(getReportJson());
                    } else {
                        notifyState(3,mCurAddress.getAddressInfo(),null);
                        if (GlobalState.getHandler() != null) {
                            GlobalState.getHandler().postAction("NET_CONN_SUCCESS");
                        }
                        LogUtils.debug("initConnect finsh mConnected = %s ",mConnected);
                        // After a success, this loop keeps reading for the life of the connection.
                        // The first readState other than 1 marks the holder corrupted if
                        // dnsCorrupted is set, then clears mIsAvailable, which ends the loop.
                        while (mIsAvailable) {
                            int readState = readState();
                            LogUtils.debug("readding  read state = %s ",readState);
                            if (readState != 1) {
                                if (dnsCorrupted) {
                                    LogUtils.error("may be dns currupted");
                                    addressHolder.markCorrupted();
                                }
                                mIsAvailable = false;
                                notifyState(mState,readState,null);
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                finishConnect();
                return false;
            }

        }, SchedulerHolder.trampoline());
    }

    /**
     * Sends the connection's 10102 stat, posts NET_CONN_FAIL and releases the socket in every
     * case, including after a successful connection has ended.
     */
    private void finishConnect() {
        ConnectStat stat = new ConnectStat();
        stat.address = mCurAddress;
        stat.valid = true;
        stat.netType = NetworkUtils.getNetworkType();
        stat.type = 3;
        notifyState(10102,mCurAddress,stat);
        if (GlobalState.getHandler() != null) {
            GlobalState.getHandler().postAction("NET_CONN_FAIL");
        }
        mState = "";
        //释放 底层连接资源
        release();
        // mConnected is cleared only after release, so from here on isConnected is false and
        // callBackConnFailed no longer returns early.
        mConnected = false;
        LogUtils.info("%s run exit, thread id= %d", Thread.currentThread(), Thread.currentThread().getId());
    }

    @Override
    public void run() {
        LogUtils.debug("begin loopWait");
        startTimeMillis = System.currentTimeMillis();
        NetEventReporter.updateMyIp();
        prepare();
        // looper must be set after prepare; otherwise the assertion throws and the check never
        // starts.
        Assert.assertNotNull(looper);
        notifyState(6,null,null);
        startNetCheck();
    }

    private void startNetCheck() {
        boolean hasHostInfo = addressHolder.hasAddress();
        LogUtils.debug("NetCheckTaskManager mInAddrHost.hasAddr() = %s",hasHostInfo);
        int isHttpDnsFirst = ServerConfigManager.getInstance().getHttpDnsFirst();
        // HTTP DNS goes first only when getHttpDnsFirst is non-zero and the holder has no address
        // yet. Otherwise the TCP path runs, using the cached addresses or resolving the host.
        if (isHttpDnsFirst != 0 && !hasHostInfo) {
            LogUtils.debug("NetCheckTaskManager initConnectWithHttpAppDNS ");
            initConnectWithHttpAppDNS();
        } else {
            LogUtils.debug("NetCheckTaskManager initConnectWithTcpAppDNS ");
            initConnectWithTcpAppDNS();
        }
    }

}
