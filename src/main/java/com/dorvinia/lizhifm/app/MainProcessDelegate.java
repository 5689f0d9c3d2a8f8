/*
 * Sets up the app's main process. initProcess runs the pre-core startup tasks, initializes
 * LizhiCore with a queue trigger whose start() binds CoreService, then runs the rest of startup,
 * installs the share callback and tags crash reports with the session user or the device. When the
 * service connects, the connection installs a RemoteDispatcher over the binder, sends a DNS
 * resource scene, may request start-app data, and runs the CDN check and the account hook on a new
 * thread. On disconnect the core is warmed up, the net core is reset and the service is bound
 * again.
 */
package com.dorvinia.lizhifm.app;

import com.dorvinia.lizhifm.common.managers.share.ShareCallbackHandler;
import com.dorvinia.lizhifm.common.managers.share.ShareManager;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.activities.EntryPointActivity;
import com.dorvinia.lizhifm.app.startup.StartupManager;
import com.dorvinia.lizhifm.app.startup.tracing.StartupTracer;
import com.dorvinia.lizhifm.boot.CoreService;
import com.dorvinia.lizhifm.boot.CoreServiceStarter;
import com.dorvinia.lizhifm.common.managers.ActivityStack;
import com.dorvinia.lizhifm.itnet.network.RemoteDispatcher;
import com.dorvinia.lizhifm.itnet.services.coreservices.IDispatcher;
import com.dorvinia.lizhifm.network.basecore.NetCore;
import com.dorvinia.lizhifm.network.basecore.NetQueueTrigger;
import com.dorvinia.lizhifm.network.checker.CDNChecker;
import com.dorvinia.lizhifm.network.checker.netchecktask.NetCheckTaskManager;
import com.dorvinia.lizhifm.network.scene.ITRequestStartAppDataScene;
import com.dorvinia.lizhifm.network.scene.ResourceScene;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.DeviceUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.TriggerExecutor;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.scheduling.SchedulerHolder;
import com.dorvinia.lizhifm.sdk.platformtools.scheduling.TriggerScheduler;
import com.dorvinia.lizhifm.util.ServerConfigUtils;

import junit.framework.Assert;

public class MainProcessDelegate extends ProcessDelegate {
    /**
     * Equals the bare package name, which Android uses as the name of the default process.
     */
    public final static String processName = AppContext.getPackageName();

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            LogUtils.debug("onServiceConnected");
            // junit's Assert throws here, so a null binder never reaches setDispatcher.
            if (binder == null) {
                Assert.assertTrue("WorkerProfile onServiceConnected binder == null", false);
            }
            // The dispatcher is installed before any scene is sent over the new binder.
            LizhiCore.setDispatcher(new RemoteDispatcher(IDispatcher.Stub.asInterface(binder)));
            LizhiCore.getNetCore().send(new ResourceScene("100001@dns", null));

            dispatchPushCheck();
            TriggerScheduler.scheduleTrigger(new TriggerExecutor() {
                @Override
                public boolean execute() {
                    CDNChecker.checkCdnInBackground();
                    LizhiCore.getAccountStorage().onCoreServiceConnected();
                    return false;
                }
            }, SchedulerHolder.newThread());
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.debug("onServiceDisconnected");
            // Resets local network state and then rebinds, so every dropped connection leads to a
            // fresh bind.
            LizhiCore.warmUp();
            LizhiCore.getNetCore().reset();
            bindCoreService(AppContext.getContext());
        }
    };

	public MainProcessDelegate(Application application) {
		super(application);
	}

    /**
     * Starts the service and then binds with BIND_AUTO_CREATE; a failed bind is only logged and is
     * not retried here.
     */
    public void bindCoreService(Context context) {
        CoreServiceStarter.start(application, "noop");
        LogUtils.debug("prepare dispatcher / bind core service");
        Intent intent = new Intent(context, CoreService.class);
        intent.setPackage(context.getPackageName());
        if (!application.getApplicationContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            LogUtils.debug("bindService failed, may be caused by some crashes");
        }
    }

	@Override
	public void initProcess() {
        NetCheckTaskManager.getInstance().init();
        StartupTracer.markWorkerStart();
        StartupManager startup = new StartupManager();
        // pre core initialize
        startup.runBeforeCoreTasks();
        LizhiCore.initialize(new NetQueueTrigger() {
            @Override
            public void start() {
                bindCoreService(application);
            }

            @Override
            public void end(NetCore netCore, boolean normal) {
                // When the queue finishes normally with no tasks running, this only logs.
                if (normal && !netCore.hasRunningTasks()) {
                    LogUtils.debug("now killing the working process....");
                }
            }
        });

        startup.start();
        // Share results (toasts, the share-state report) are told on the main thread.
        ShareManager.getThirdPlatformManager().setOnShareCallback(new ShareCallbackHandler(application));

        try {
            SessionDBHelper sessionDBHelper = LizhiCore.getAccountStorage().getSessionDBHelper();
            if (sessionDBHelper.hasSession()) {
                // Keys 48 and 2 are read with "" as the fallback when unset.
                com.bugsnag.android.Bugsnag.setUser("uid=" + sessionDBHelper.getSessionUid(), sessionDBHelper.getValue(48, ""), sessionDBHelper.getValue(2, ""));
                LogUtils.debug("bugsnag setUser uid=%s,phone=%s,name=%s", sessionDBHelper.getSessionUid(), sessionDBHelper.getValue(48, ""), sessionDBHelper.getValue(2, ""));
            } else {
                com.bugsnag.android.Bugsnag.setUserId("deviceId=" + DeviceUtils.getUserAgent());
                LogUtils.debug("bugsnag setUser deviceId=%s", DeviceUtils.getUserAgent());
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
        StartupTracer.markWorkerEnd();
    }

	@Override
	public void releaseProcess() {
	}

	@Override
	public String toString() {
		return processName;
	}

    /**
     * A stored value of 2 turns the check off; 1 or any other value, including an unset one, turns
     * it on.
     */
    private void dispatchPushCheck() {
        boolean isNeedCheck = false;
        switch (ServerConfigUtils.readInt(ServerConfigUtils.serverMainPath)) {
            case 1:
                isNeedCheck = true;
                break;
            case 2:
                isNeedCheck = false;
                break;
            default:
                isNeedCheck = true;
        }
        if (isNeedCheck) {
            boolean isActivityEntry = false;
            int mode = 0;
            try {
                Activity activity = ActivityStack.getInstance().getResumedActivity();
                String activityName = "";
                if (activity != null) {
                    activityName = activity.getClass().getName();
                }
                if (!TextUtils.isEmpty(activityName)) {
                    isActivityEntry = activityName.equals(EntryPointActivity.class.getName());
                }
            } catch (Exception e) {
                LogUtils.error(e);
            }
            // Mode is 1 only when the ":push" process is running and the resumed activity is not
            // EntryPointActivity. For example, no resumed activity plus a running push process
            // gives mode 1. If reading the activity throws, isActivityEntry stays false.
            boolean isPushProcess = StringUtils2.isProcessRunning(AppContext.getContext(), ":push");
            if (!isActivityEntry && isPushProcess) {
                mode = 1;//当前在push进程中
            }
            ITRequestStartAppDataScene scene = new ITRequestStartAppDataScene(mode, 1);
            LizhiCore.getNetCore().send(scene);
        }
    }

}
