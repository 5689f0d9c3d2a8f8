/*
 * Runs one network diagnosis on the IO scheduler. It fills a JSON object and a text report with
 * device, HTTP DNS and CDN details, then probes the servers listed in a CheckAddressBean. Two
 * parties hear about it. The UI callback gets start, step, progress and final events through
 * postRunnable, which respects cancellation. The result listener is called directly on the worker
 * thread with the finished report. Call setCheakAddressData and setResultListener before
 * executeNetTask; if no bean is set, one is fetched during the check. cancle detaches both
 * receivers.
 */
package com.dorvinia.lizhifm.network.checker.netchecktask;

import android.content.Context;

import com.bugsnag.android.Bugsnag;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.model.netchecker.CheckAddressBean;
import com.dorvinia.lizhifm.network.checker.callback.MainThreadNetCheckCallBack;
import com.dorvinia.lizhifm.network.checker.callback.NetCheckCallBack;
import com.dorvinia.lizhifm.network.checker.callback.NetCheckResultListener;
import com.dorvinia.lizhifm.network.checker.callback.NetCheckerProgressListener;
import com.dorvinia.lizhifm.sdk.platformtools.AppHandlers;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.TriggerExecutor;
import com.dorvinia.lizhifm.sdk.platformtools.scheduling.SchedulerHolder;
import com.dorvinia.lizhifm.sdk.platformtools.scheduling.TriggerScheduler;
import com.dorvinia.lizhifm.util.NetDiagnostics;

import org.json.JSONObject;

/**
 * 网络诊断工具类
 */
public class NetCheckTask implements INetCheckTask {
    //数据UI回调
    private NetCheckCallBack callBack;

    //网络诊断结果回调
    private NetCheckResultListener mResultListener;

    private Context mContext;

    //记录网络诊断相关参数的model
    private CheckAddressBean cheakAddressData;

    /**
     * The callback may be null, as PrediagnosisTask passes. In that case every UI event is dropped
     * by postRunnable and only the result listener hears the outcome.
     */
    public NetCheckTask(Context context, NetCheckCallBack netCheckCallback) {
        callBack = netCheckCallback;
        mContext = context;
    }

    public void setCheakAddressData(CheckAddressBean cheakAddressData) {
        this.cheakAddressData = cheakAddressData;
    }

    /**
     * Returns this so that setup calls can be chained.
     */
    protected NetCheckTask setResultListener(NetCheckResultListener resultListener) {
        mResultListener = resultListener;
        return this;
    }

    @Override
    public void executeNetTask() {
        // Moves the whole check off the caller's thread, because startCheck does blocking work
        // such as collecting CDN info, loading the address bean and probing servers.
        TriggerScheduler.scheduleTrigger(new TriggerExecutor() {
            @Override
            public boolean execute() {
                startCheck();
                return false;
            }
        }, SchedulerHolder.io());
    }

    /**
     * Steps run in a fixed order. First onStart, then step 1 (device info), step 2 (CDN info) and
     * step 0 (server probing). Then the address bean is sent to the UI, and finally exactly one
     * outcome: onSuccess or onFailed. builder and jsonObj are final because the posted runnables
     * read them later.
     */
    private void startCheck() {
        final StringBuilder builder = new StringBuilder();
        final JSONObject jsonObj = new JSONObject();
        try {
            LogUtils.info(Thread.currentThread().getName() + "--->net\u6d4b\u8bd5\u7ebf\u7a0b");
            postRunnable(new Runnable() {
                @Override
                public void run() {
                    if (callBack != null) {
                        callBack.onStart();
                    }

                }
            });
            // 开始检测设备信息
            postRunnable(new Runnable() {
                @Override
                public void run() {
                    if (callBack != null) {
                        callBack.onCheckTypeChange(1, mContext.getString(R.string.checking_device_info));

                    }
                }
            });
            //获取设备信息
            builder.append(NetDiagnostics.getDeviceInfo(mContext, jsonObj));
            //httpDns数据
            builder.append(NetDiagnostics.getHttpAppDnsInfo(jsonObj));
            //获取cdn信息
            postRunnable(new Runnable() {
                @Override
                public void run() {
                    if (callBack != null) {
                        // Step 2 reuses the device-info text, so only the step code tells the UI
                        // that CDN info is being collected.
                        callBack.onCheckTypeChange(2, mContext.getString(R.string.checking_device_info));
                    }
                }
            });
            builder.append(NetDiagnostics.getCdnInfo(jsonObj));

            //开始对服务器网络状态进行诊断
            postRunnable(new Runnable() {
                @Override
                public void run() {
                    if (callBack != null) {
                        callBack.onCheckTypeChange(0, mContext.getString(R.string.checking_net_info));
                    }
                }
            });
            // A bean set through setCheakAddressData, as PrediagnosisTask does, is kept; otherwise
            // one is loaded here on the worker thread.
            if (cheakAddressData == null) {
                cheakAddressData = CheckAddressBean.getCheakAddressData();
            }
            postRunnable(new Runnable() {
                @Override
                public void run() {
                    // The null check matters because the bean can still be null when
                    // getCheakAddressData returns nothing.
                    if (callBack != null && cheakAddressData != null) {
                        callBack.loadCheckAddressBean(cheakAddressData, cheakAddressData.getContactUs());
                    }
                }
            });

            // With no address data there are no servers to probe. The listener still gets the
            // partial report, with an empty contact string and -1 for both result code and trigger
            // time. The UI gets onFailed instead.
            if (cheakAddressData == null) {
                if (mResultListener != null) {
                    // The listener is called right here on the IO thread, not through
                    // postRunnable. Its handlers must therefore not touch views.
                    mResultListener.onSuccess(jsonObj, builder.toString(), "", -1, -1);
                }
                postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.onFailed(jsonObj, null, mContext.getString(R.string.check_failed));
                        }
                    }
                });
            } else {
                // Any result code other than 200 skips server probing. The report then holds only
                // device, DNS and CDN info, and the bean's code and trigger time still go to the
                // listener.
                if (cheakAddressData.getResultCode() != 200) {
                    if (mResultListener != null) {
                        mResultListener.onSuccess(jsonObj, builder.toString(), cheakAddressData.getContactUs(), cheakAddressData.getResultCode(), cheakAddressData.getAutoTriggerTime());
                    }
                    postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            if (callBack != null) {
                                callBack.onSuccess(jsonObj, builder.toString(), cheakAddressData.getContactUs());
                            }
                        }
                    });
                } else {
                    // buildReport probes the servers listed in the bean and adds their findings to
                    // jsonObj. Each progress tick is forwarded to the UI through postRunnable, so
                    // ticks follow the same threading and cancellation rules as the other events.
                    builder.append(NetDiagnostics
                            .buildReport(cheakAddressData, jsonObj, new NetCheckerProgressListener() {
                                @Override
                                public void progress(final int checkerType, final Object addressBean, final int progress, final int max, final String msg) {
                                    postRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (callBack != null) {
                                                callBack.netCheckProgress(checkerType, addressBean, progress, max, msg);
                                            }
                                        }
                                    });
                                }
                            }));

                    // Runs only after buildReport returns, so the listener's report already
                    // includes the probe text.
                    if (mResultListener != null) {
                        mResultListener.onSuccess(jsonObj, builder.toString(), cheakAddressData.getContactUs(), cheakAddressData.getResultCode(), cheakAddressData.getAutoTriggerTime());
                    }
                    postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            if (callBack != null) {
                                callBack.onSuccess(jsonObj, builder.toString(), cheakAddressData.getContactUs());
                            }
                        }
                    });
                }
            }

        } catch (final Exception e) {
            // Any exception along the way lands here. The partial report is thrown away and
            // replaced by the failure text plus the exception message, which is what onFailed
            // receives.
            LogUtils.error(e);
            if (builder.length() > 0) {
                builder.delete(0, builder.length());
            }
            builder.append(mContext.getString(R.string.check_failed) + e.getMessage());
            LogUtils.error(e);
            // The error is also sent to Bugsnag, and the listener gets onFail rather than
            // onSuccess.
            Bugsnag.notify("net check issue", e.getMessage(), e.getStackTrace(), null);
            if (mResultListener != null) {
                mResultListener.onFail(e);
            }
            postRunnable(new Runnable() {
                @Override
                public void run() {
                    if (callBack != null) {
                        callBack.onFailed(jsonObj, e, builder.toString());
                    }
                }
            });

        }
    }

    private void postRunnable(Runnable nextRunnable) {
        // The lock is on the class, not the instance, so it is shared by all NetCheckTask objects.
        // Holding it while testing callBack means no new runnable is posted or run once cancle has
        // cleared it.
        synchronized (NetCheckTask.class) {
            if (callBack != null) {
                // Only callbacks of type MainThreadNetCheckCallBack are hopped to the main looper.
                // For any other callback the runnable runs inline on the IO thread, in call order.
                if (callBack instanceof MainThreadNetCheckCallBack) {
                    AppHandlers.mainHandler.post(nextRunnable);
                } else {
                    nextRunnable.run();
                }
            }
        }
    }

    /**
     * Takes the same class lock as postRunnable. Runnables already queued on the main handler
     * still run, but they test callBack again and do nothing once it is null.
     */
    public void cancle() {
        synchronized (NetCheckTask.class) {
            callBack = null;
            mResultListener = null;
        }
    }
}
