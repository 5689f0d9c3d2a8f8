/*
 * Download listener for the platform android.webkit web view: each download request is passed to
 * the system as an ACTION_VIEW intent for the URL instead of being downloaded here.
 */
package com.dorvinia.lizhifm.page.json;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

class ViewDownloadListener implements DownloadListener {
    final WebViewActivity activity;

    ViewDownloadListener(WebViewActivity activity) {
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
        }catch(Exception e){
            LogUtils.error(e);
        }
    }
}
