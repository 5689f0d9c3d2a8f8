/*
 * Connects app code to the download service across a binder boundary. When the static
 * ServiceConnection is bound, it wraps the binder as IDownloader and registers an
 * IDownloaderCallbackImpl. That impl forwards service-side notification and completion events to
 * the app's DownloadServiceCallback, and the connection then passes the IDownloader to that same
 * callback. Both the connection and the callback field are static, so one pair is shared by every
 * caller in the process.
 */
package com.dorvinia.lizhifm.download.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.dorvinia.lizhifm.download.IDownloader;
import com.dorvinia.lizhifm.download.IDownloaderCallback;
import com.dorvinia.lizhifm.download.model.Download;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * 下载客户端
 *
 */
public class DownloadClient {

    /**
     * Read once per connection: the value present when onServiceConnected runs is copied into the
     * registered callback impl, so setting this field afterwards does not redirect events already
     * being forwarded.
     */
    private static DownloadServiceCallback serviceCallback;

    private static ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtils.debug("on download service connected");
            IDownloader iDownloader = IDownloader.Stub.asInterface(service);
            // Registration comes before onServiceConnected below, so app code receiving
            // IDownloader already gets forwarded events; a RemoteException here is only printed
            // and the app is still told the service connected.
            try {
                iDownloader.setDownloadCallback(new IDownloaderCallbackImpl(serviceCallback));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            if (serviceCallback != null) {
                serviceCallback.onServiceConnected(iDownloader);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.debug("on download service disconnected");
        }
    };

    public interface DownloadServiceCallback {
        void onServiceConnected(IDownloader iDownloader);
        void showNewDownloadNotification(Download download, int notificationId);
        void refreshDownloadingNotification(String icon, float progress, int speed, int state, int id);
        void refreshDownloadFailedNotification(int notificationId);
        void refreshDownloadSuccessNotification(int notificationId);
        void downloadFinished();
        boolean isOpenAndNotError();
    }


    /**
     * Receives calls from the service process; being an AIDL stub, incoming calls run on binder
     * threads rather than the main thread. Each method logs, then forwards to the captured
     * callback, dropping the event when that callback is null.
     */
    private static class IDownloaderCallbackImpl extends IDownloaderCallback.Stub {

        private Context context = AppContext.getContext();

        private DownloadServiceCallback serviceCallback;

        public IDownloaderCallbackImpl(DownloadServiceCallback serviceCallback) {
            this.serviceCallback = serviceCallback;
        }

        @Override
        public void showNewDownloadNotification(Download programDownload, int notificationId) throws RemoteException {
            LogUtils.error("IDownloaderCallbackImpl showNewDownloadNotification");
            if (serviceCallback != null) {
                serviceCallback.showNewDownloadNotification(programDownload, notificationId);
            }
        }

        @Override
        public void refreshDownloadingNotification(String icon, float progress, int speed, int state, int notificationId)
                throws RemoteException {
            LogUtils.error("IDownloaderCallbackImpl refreshDownloadingNotification");
            if (serviceCallback != null) {
                serviceCallback.refreshDownloadingNotification(icon, progress, speed, state, notificationId);
            }
        }

        @Override
        public void refreshDownloadSuccessNotification(int notificationId) throws RemoteException {
            LogUtils.error("IDownloaderCallbackImpl refreshDownloadSuccessNotification");
            if (serviceCallback != null) {
                serviceCallback.refreshDownloadSuccessNotification(notificationId);
            }
        }

        @Override
        public void refreshDownloadFailedNotification(int notificationId) throws RemoteException {
            LogUtils.error("IDownloaderCallbackImpl refreshDownloadFailedNotification");
            if (serviceCallback != null) {
                serviceCallback.refreshDownloadFailedNotification(notificationId);
            }
        }

        @Override
        public void downloadFinished() throws RemoteException {
            LogUtils.error("IDownloaderCallbackImpl downloadFinished");
            if (serviceCallback != null) {
                serviceCallback.downloadFinished();
            }
        }


    }

}
