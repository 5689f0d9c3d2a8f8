/*
 * Checks reachability by running the system ping command once on an RxJava IO thread and reporting
 * success or failure to a listener. pingHost wraps the target in an Observable and maps it through
 * executePing. On subscription it schedules a delayed task that disposes the subscription and
 * reports false if it is still active when timeoutMillis has passed. The listener may be null, in
 * which case results are only logged.
 */
package com.dorvinia.lizhifm.itnet.util;

import android.os.Build;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class NetStateUtils {

    /**
     * The outcome arrives on background scheduler threads, not on the thread that called pingHost.
     */
    public interface IPingListener {
        /**
         * ping的结果
         */
        void pingResult(boolean success);
    }


    /**
     * Pings the fixed target assigned below, with the timeout handling of the three-argument
     * overload.
     */
    public static void pingHost(final int timeoutMillis, final IPingListener listener) {
        String ip = "";
        pingHost(timeoutMillis, ip, listener);
    }

    public static void pingHost(final int timeoutMillis,
                                String ip, final IPingListener listener) {
        // observeOn puts the map step, and so the blocking ping, on the IO scheduler; the just()
        // emission itself happens on the calling thread during subscribe.
        Observable.just(ip)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(String ipHostName) throws Exception {
                        return executePing(ipHostName);
                    }
                }).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(final Disposable d) {
                // Dispose the ping subscription once the timeout has elapsed; a ping still
                // running then counts as failed
                Observable.just(d)
                        .delay(timeoutMillis, TimeUnit.MILLISECONDS).subscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (!disposable.isDisposed()) {
                            disposable.dispose();
                            if (listener != null) {
                                listener.pingResult(false);
                            }
                        }
                    }
                });
            }

            @Override
            public void onNext(Boolean pingSuccess) {
                LogUtils.debug("NetStateUtils onNext pingSuccess = %s", pingSuccess);
                if (listener != null) {
                    // Passes on the result of executePing: false means ping exited with a non-zero
                    // status or could not be started.
                    listener.pingResult(pingSuccess);
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.debug("NetStateUtils onError Throwable = %s", e.getMessage());
                if (listener != null) {
                    listener.pingResult(false);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Returns true only when the process exits with status 0; any exception, including an
     * interruption while waiting, gives false.
     */
    private static boolean executePing(String ip) {
        boolean success = true;
        LogUtils.debug("NetStateUtils start ping ");
        long time = System.currentTimeMillis();
        StringBuilder stringBuilder = new StringBuilder();
        try {
            // On API level 16 and below the command is given with its full /system/bin path.
            if (Build.VERSION.SDK_INT <= 16) {
                stringBuilder.append("/system/bin/");
            }
            // -c 1 sends a single echo request, so the exit status reflects that one reply.
            stringBuilder.append("ping -c 1 ").append(ip);
            Process process =
                    Runtime.getRuntime().exec(stringBuilder.toString());
            LogUtils.debug("NetStateUtils executePing process = %s", process);
            if (process != null) {
                // waitFor blocks the scheduler thread until ping exits.
                int status = process.waitFor();
                LogUtils.debug("NetStateUtils executePing time = %s status= %s", (System.currentTimeMillis() - time), status);
                if (status == 0) {
                    LogUtils.debug("NetStateUtils executePing time = %s status= %s", (System.currentTimeMillis() - time), status);
                    return success;
                }
            }
        } catch (Exception e) {
            LogUtils.debug(e);
        }
        return false;
    }
}
