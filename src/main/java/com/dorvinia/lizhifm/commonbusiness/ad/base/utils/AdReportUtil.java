package com.dorvinia.lizhifm.commonbusiness.ad.base.utils;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;
import com.dorvinia.lizhifm.sdk.platformtools.TaskExecutor;
import com.dorvinia.lizhifm.sdk.platformtools.http.PlatformHttpUtils;

/**
 * Reports ad exposures and clicks by requesting the tracking URLs the ad came with, one at a
 * time on a background thread. Only reports whose isCount is true are sent; sdkType names the
 * tracking service the URL belongs to and is only logged, as every service is reached by its URL.
 */
public class AdReportUtil {

    private static final TaskExecutor executor = new TaskExecutor();

    public static void countClick(boolean isCount, String url, int sdkType) {
        report("click", isCount, url, sdkType);
    }

    public static void countAppare(boolean isCount, String url, int sdkType) {
        report("appare", isCount, url, sdkType);
    }

    public static void countThirdAdClick(boolean isCount, String url, int sdkType) {
        report("thirdAdClick", isCount, url, sdkType);
    }

    public static void countThirdAdAppare(boolean isCount, String url, int sdkType) {
        report("thirdAdAppare", isCount, url, sdkType);
    }

    private static void report(final String kind, boolean isCount, final String url, final int sdkType) {
        if (!isCount || StringUtils.isNullOrEmpty(url)) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                PlatformHttpUtils.HttpResult result = PlatformHttpUtils.httpGet(false, url);
                LogUtils.debug("AdReportUtil %s sdkType=%s url=%s result=%s", kind, sdkType, url, result);
            }
        });
    }
}
