/*
 * Process-wide singleton that decides when a network diagnosis runs and reports its result. It
 * does so through a NetCheckTaskBuilder that callers supply. Automatic checks are gated by a
 * config switch and by a minimum gap since the last check. The server can widen that gap, because
 * the manager registers itself as the result listener and reads autoTriggerTime from each result.
 * A broadcast receiver, registered only in the main process, either starts a check or schedules a
 * connection-state event on EventBus. The manager also keeps the last connection time and server
 * connection state for other code to read.
 */
package com.dorvinia.lizhifm.network.checker.netchecktask;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.router.provider.host.INetCheckTaskManager;
import com.dorvinia.lizhifm.common.base.utils.RDSEventUtils;
import com.dorvinia.lizhifm.model.netchecker.CheckAddressBean;
import com.dorvinia.lizhifm.network.checker.callback.NetCheckResultListener;
import com.dorvinia.lizhifm.network.checker.events.NetConnStateEvent;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.AppPrefs;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 网络诊断管理类
 */
@NBSInstrumented
public class NetCheckTaskManager implements INetCheckTaskManager, NetCheckResultListener {
    public static final String NOTIFY_RECEIVER = "NOTIFY_RECEIVER";
    /**
     * Default minimum gap between automatic checks, in milliseconds: 300000 ms is five minutes.
     */
    public static final int MAX_DIFF_TIME = 300000;
    public static final String NET_CHECK_ACTION = "com.dorvinia.lizhifm.action.NET_CHECK";
    private static volatile NetCheckTaskManager mInstance;
    private NetCheckTaskBuilder mNetCheckTaskBuilder;
    /**
     * Starts at MAX_DIFF_TIME and is overwritten in onSuccess with the server-supplied trigger
     * time converted to milliseconds.
     */
    private int mAutoTriggerTime = MAX_DIFF_TIME;
    //记录时间
    private long netCheckStartTime;
    private boolean isInit;

    private long connNetTime;//连接到时间

    /**
     * 连接断开
     */
    public static final int STATUS_DISCONNECT_SERVER = 2;
    /**
     * 连接正常
     */
    public static final int STATUS_CONNECT_SERVER = 1;
    public static final int COUNTDOWN_TIME = 60;

    //当前的服务器连接状态
    private int currentConnServerState = STATUS_CONNECT_SERVER;
    private Disposable networkStateDisposable;
    private int serverLostTime = COUNTDOWN_TIME;

    private NetCheckTaskManager() {
    }

    public static NetCheckTaskManager getInstance() {
        // Double-checked locking. It relies on mInstance being volatile so that other threads
        // never see a partly built instance.
        if (mInstance == null) {
            synchronized (NetCheckTaskManager.class) {
                if (mInstance == null) {
                    mInstance = new NetCheckTaskManager();
                }
            }
        }
        return mInstance;
    }

    public synchronized void init() {
        LogUtils.debug("NetCheckTaskManager  registerReceiver  ");
        //只在主进程注册广播
        String currentProcess = AppContext.getCurrentProcessName();
        // Registration happens only when the current process name equals the package name, which
        // is the main process. The receiver is read through mInstance, so the singleton must
        // already exist through getInstance.
        if (null != currentProcess && !isInit) {
            if (AppContext.getPackageName().equals(currentProcess)) {
                AppContext.getContext().registerReceiver(mInstance.receiver, new IntentFilter(NET_CHECK_ACTION));
            }
        }
    }

    /**
     * @param builder 将builder传进去
     */
    protected NetCheckTaskManager createBuilder(NetCheckTaskBuilder builder) {
        mNetCheckTaskBuilder = builder;
        return this;
    }

    /**
     * 进行前置网络预诊断
     */
    public void startPrediagnosis() {
        new PrediagnosisTask().startDiagnosis(AppContext.getContext());
    }

    public boolean startCheckRightnow(Context context) {
        boolean started = false;
        if (mNetCheckTaskBuilder != null) {
            mNetCheckTaskBuilder.startCheck(context);
            started = true;
        }
        return started;
    }


    /**
     * 埋点请求
     */
    public boolean startNetCheckPostRDSEvent(Context context) {
        boolean started = false;
        if (mNetCheckTaskBuilder != null) {
            // Registering this manager as the listener is what makes onSuccess run. onSuccess
            // posts the RDS event and may update mAutoTriggerTime; startCheckRightnow does
            // neither.
            mNetCheckTaskBuilder.setNetCheckResultListener(this);//设置监听
            mNetCheckTaskBuilder.startCheck(context);
            started = true;
        }
        return started;
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && NET_CHECK_ACTION.equals(intent.getAction())) {
                String pushType = intent.getStringExtra(NOTIFY_RECEIVER);
                if (!TextUtils.isEmpty(pushType)) {
                    LogUtils.debug("NetCheckTaskManager notify  = %s", pushType);
                    // The pushType extra selects the action. Unknown values are ignored, and
                    // NET_CONN_FAIL is only logged.
                    switch (pushType) {
                        case "NET_CHECK_ACTION":
                            new NetCheckTaskBuilder().create().autoStartCheck(AppContext.getContext());
                            break;
                        case "NET_CONN_SUCCESS":
                            LogUtils.debug("NetCheckTaskManager  NET_CONN_SUCCESS  ");
                            // A zero delay still goes through notifyNetConnState, so any pending
                            // delayed notification is cancelled first.
                            notifyNetConnState(0,STATUS_CONNECT_SERVER);
                            break;
                        case "NET_CONN_FAIL":
                            LogUtils.debug("NetCheckTaskManager  NET_CONN_FAIL  ");
                            break;
                    }
                }
            }
        }
    };


    /**
     * 在需要执行诊断的时候调用此方法
     */
    public boolean autoStartCheck(Context context) {
        boolean started = false;
        // Three conditions must all hold: a builder exists, netCheckSwitch is non-zero, and the
        // time since the last automatic check exceeds mAutoTriggerTime.
        if (mNetCheckTaskBuilder != null) {
            //配置关闭时不自动触发诊断
            if (AppConfig.getInstance().netCheckSwitch != 0) {
                //检测上一次执行诊断的时间,只有大于阈值的情况才会触发诊断
                if (exceedDiffTime()) {
                    // The start time is recorded before the check starts. It serves both as the
                    // throttle mark and as the base for costTime in onSuccess.
                    netCheckStartTime = System.currentTimeMillis();//此刻记录当前启动诊断的时间
                    LogUtils.error("NetCheckTaskManager autoStartCheck :%s this=%s", netCheckStartTime, this);
                    startNetCheckPostRDSEvent(context);
                    started = true;
                }
            } else {
                LogUtils.error("NetCheckTaskManager autoStartCheck  AppConfig = %s ", AppConfig.getInstance().netCheckSwitch);
            }
        }

        return started;
    }


    /**
     * 是否大于连接记录的时间
     */
    private boolean exceedDiffTime() {
        final long currentTime = System.currentTimeMillis();

        //距上次诊断的时间须大于自动触发阈值
        LogUtils.error("NetCheckTaskManager exceedDiffTime :%s  this=%s", netCheckStartTime, this);
        // netCheckStartTime starts at 0, so the first call always passes. Later, with the default
        // 300000 ms, a check started at time T blocks calls until after T+300000. A call at
        // T+200000 gets 200000 > 300000, which is false, so it is skipped.
        return ((currentTime - netCheckStartTime) > mAutoTriggerTime);
    }

    public void resetDiffTime() {
        LogUtils.error("NetCheckTaskManager resetDiffTime start :%s this=%s", netCheckStartTime, this);
        // Setting the mark to 0 makes the next autoStartCheck pass the gap test at once.
        netCheckStartTime = 0;
        LogUtils.error("NetCheckTaskManager resetDiffTime end :%s this=%s", netCheckStartTime, this);
    }

    public int getCurrentConnServerState() {
        return currentConnServerState;
    }

    public void setCurrentConnServerState(int currentConnServerState) {
        this.currentConnServerState = currentConnServerState;
    }

    @Override
    public long getConnNetTime() {
        // Until a connection time has been set, the app start time stands in for it.
        return (connNetTime == 0) ? AppPrefs.getAppStartTime() : connNetTime;
    }

    @Override
    public void setConnNetTime(long connNetTime) {
        this.connNetTime = connNetTime;
    }

    @Override
    public void onSuccess(JSONObject jsonObject, String reportMsg, String contactUs, int resultCode, int autoTriggerTime) {
        // The server sends the trigger time in seconds, and -1 means keep the current value. For
        // example, 600 gives 600000 ms.
        if (autoTriggerTime != -1) {
            mAutoTriggerTime = autoTriggerTime * 1000;
        }
        // Measured from the mark set in autoStartCheck.
        final long costTime = System.currentTimeMillis() - netCheckStartTime;
        RDSEventUtils.postNetCheckEvent(CheckAddressBean.CDN_LIST_URL, resultCode, costTime, (jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) jsonObject) : jsonObject.toString()));
    }

    @Override
    public void onFail(Exception e) {
    }

    //网络连接的Disposable
    public Disposable getNetworkStateDisposable() {
        return networkStateDisposable;
    }

    public void setNetworkStateDisposable(Disposable networkStateDisposable) {
        this.networkStateDisposable = networkStateDisposable;
    }

    public int getServerLostTime() {
        return serverLostTime;
    }

    public void setServerLostTime(int serverLostTime) {
        this.serverLostTime = serverLostTime;
    }


    /**
     * Only one delayed notification is pending at a time. The previous Disposable is disposed
     * before a new one is stored in onSubscribe, so the last call wins. The state field is updated
     * at once, but the EventBus event is posted after delay seconds. With RxJava's delay operator
     * it arrives on the computation scheduler, not the caller's thread.
     */
    private void notifyNetConnState(final int delay, final int netState) {
        LogUtils.debug("NetCheckTaskManager  delay = %s  netState = %s ", delay, netState);
        final NetCheckTaskManager instance = NetCheckTaskManager.getInstance();
        instance.setCurrentConnServerState(netState);
        Disposable originaDisposable = instance.getNetworkStateDisposable();
        if (originaDisposable != null && !originaDisposable.isDisposed()) {
            LogUtils.debug("NetCheckTaskManager  disposable = %s  dispose ", originaDisposable);
            originaDisposable.dispose();
            instance.setNetworkStateDisposable(null);
        }
        Observable.just(netState)
                .delay(delay, TimeUnit.SECONDS)
                .subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {

                instance.setNetworkStateDisposable(d);
                LogUtils.debug("NetCheckTaskManager   disposable = %s delay = %s", d, delay);
            }

            @Override
            public void onNext(Integer state) {
                // The event is posted only if the device still has a network connection when the
                // delay ends; otherwise the state change is silently dropped.
                if (NetworkUtils.isNetworkConnected(AppContext.getContext())) {
                    EventBus.getDefault().post(new NetConnStateEvent(new NetConnStateEvent.State(netState)));
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });


    }
}
