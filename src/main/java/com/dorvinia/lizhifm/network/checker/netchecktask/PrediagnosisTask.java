/*
 * Runs a lighter pre-diagnosis in the background. It fetches a diagnosis-specific CheckAddressBean
 * and, if it is usable, runs a NetCheckTask with no UI callback. It posts a prediagnosis RDS event
 * timed from the start call, then forwards the result to an optional listener.
 */
package com.dorvinia.lizhifm.network.checker.netchecktask;

import android.content.Context;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.utils.RDSEventUtils;
import com.dorvinia.lizhifm.model.netchecker.CheckAddressBean;
import com.dorvinia.lizhifm.network.checker.callback.NetCheckResultListener;
import com.dorvinia.lizhifm.sdk.platformtools.AppHandlers;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.TriggerExecutor;
import com.dorvinia.lizhifm.sdk.platformtools.scheduling.SchedulerHolder;
import com.dorvinia.lizhifm.sdk.platformtools.scheduling.TriggerScheduler;

import org.json.JSONObject;

/**
 * 网络预诊断工具类
 */
public class PrediagnosisTask {
    private NetCheckTask netCheckTask;
    private NetCheckResultListener mNetCheckResultListener;

    /**
     * The listener must be set before the shared start path runs, because diagnosis reads it when
     * results arrive.
     */
    public void startDiagnosis(Context context, NetCheckResultListener netCheckResultListener) {
        mNetCheckResultListener=netCheckResultListener;
        startDiagnosis(context);
    }

    public void startDiagnosis(final Context context) {
        // The start time is taken before any thread hop, so the reported cost includes the wait on
        // the IO scheduler.
        final long st = System.currentTimeMillis();
        // Called from the main thread, the work moves to the IO scheduler because loading the
        // address bean blocks. From any other thread it runs inline.
        if (Thread.currentThread() == AppHandlers.mainThread) {
            TriggerScheduler.scheduleTrigger(new TriggerExecutor() {
                @Override
                public boolean execute() {
                    diagnosis(context,st);
                    return false;
                }
            }, SchedulerHolder.io());
        } else {
            diagnosis(context,st);
        }
    }


    private void diagnosis(Context context,final long st) {
        LogUtils.info("NetCheckTaskManager Thread = %s", Thread.currentThread());
        CheckAddressBean cheakAddressData = CheckAddressBean.getDiagnosisCheakAddressData();
        // Nothing happens, and no listener is called, unless the bean exists, has result code 200,
        // and its diagnosis list is not empty.
        if (cheakAddressData != null && cheakAddressData.getResultCode() == 200 && !cheakAddressData.isDiagnosisIsEmpty()) {
            // A null UI callback means NetCheckTask only reports through the result listener set
            // below. Presetting the bean stops it from loading the regular address data.
            netCheckTask = new NetCheckTask(context, null);
            netCheckTask.setCheakAddressData(cheakAddressData);
            netCheckTask.setResultListener(new NetCheckResultListener() {
                @Override
                public void onSuccess(JSONObject jsonObject, String reportMsg, String contactUs, int resultCode, int autoTriggerTime) {
                    final long costTime = System.currentTimeMillis() - st;
                    RDSEventUtils.postPrediagnosisEvent(CheckAddressBean.PREDIAGNOSIS_URL, resultCode, costTime, (jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) jsonObject) : jsonObject.toString()));
                    if (mNetCheckResultListener!=null) {
                        mNetCheckResultListener.onSuccess(jsonObject, reportMsg, contactUs, resultCode, autoTriggerTime);
                    }
                }

                @Override
                public void onFail(Exception e) {
                    // Failures are forwarded but no RDS event is posted for them.
                    if (mNetCheckResultListener!=null) {
                        mNetCheckResultListener.onFail(e);
                    }
                }
            });
            netCheckTask.executeNetTask();
        }
    }
}
