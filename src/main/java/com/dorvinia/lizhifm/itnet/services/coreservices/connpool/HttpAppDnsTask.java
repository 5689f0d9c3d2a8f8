/*
 * Runs one HTTP app DNS request on the scheduler given and hands its HostAddress array to the
 * observer, followed by completion; an exception from the request reaches the observer's onError.
 * close disposes the subscription, so a result still in flight is not delivered.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import com.dorvinia.lizhifm.itnet.util.DnsResolver;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Asks one HTTP app DNS endpoint for server addresses (DnsResolver.requestAppDnsIps). Emits the
 * addresses found, or an empty array when there are none.
 */
public class HttpAppDnsTask extends BaseConnectTask<HostAddress[]> {

    private final String url;

    public HttpAppDnsTask(String url, JSONObject config) {
        super(config);
        this.url = url;
    }

    public void connectObservable(Scheduler scheduler, Observer<HostAddress[]> observer) {
        // Without a scheduler or observer nothing is subscribed, and the observer is never called.
        if (scheduler == null || observer == null) {
            return;
        }
        Observable.fromCallable(new Callable<HostAddress[]>() {
            @Override
            public HostAddress[] call() throws Exception {
                Map<String, String> params = new HashMap<String, String>();
                // The current network type goes to the endpoint as the netType query parameter.
                params.put("netType", String.valueOf(NetworkUtils.getNetworkType()));
                HostAddress[] found = DnsResolver.requestAppDnsIps(url, params,
                        reportJson != null ? reportJson : new JSONObject());
                // An empty array stands in for null because RxJava 2 fails fromCallable with a
                // NullPointerException when the callable returns null.
                return found != null ? found : new HostAddress[0];
            }
        }).subscribeOn(scheduler).subscribe(observer);
    }

    @Override
    public void close() {
        // disposable is the subscription that a TaskObserver stores on subscribe; it is still null
        // if close runs before subscription.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
