/*
 * Download listener for the smtt SDK web view that does not download in-app: it hands the URL to
 * the system as an ACTION_VIEW intent so another app can handle it.
 */
package com.dorvinia.lizhifm.page.json;

import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.sdk.DownloadListener;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

class TbsDownloadListener implements DownloadListener {
    final WebViewActivity activity;

    TbsDownloadListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url,
                                String userAgent,
                                String contentDisposition,
                                String mimetype,
                                long contentLength) {
        LogUtils.debug("onDownloadStart url=%s", url);
        try{
            Uri uri=Uri.parse(url);
            Intent intent=new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        } catch (Exception e){
            LogUtils.error(e);
        }
    }
}
