package com.dorvinia.lizhifm.common.base.utils;

import com.dorvinia.lizhifm.common.base.models.storage.AppStorage;

import com.dorvinia.lizhifm.common.base.models.bean.SplashAdPreloadData;
import com.dorvinia.lizhifm.common.base.models.storage.SplashAdStorage;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Splash ad files: AdPreloadManager downloads the ads' images and videos into the ad cache
 * folder.
 */
public class SplashAdUtils {

    /**
     * True when at least one downloaded ad file is in the ad cache folder.
     */
    public static boolean hasAvailableAd() {
        File[] files = new File(AppStorage.getInstance().getAdCacheDir()).listFiles();
        if (files == null) {
            return false;
        }
        for (File file : files) {
            if (file.isFile() && file.length() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The file name of a downloaded ad file: the lowercase hex MD5 of its URL; null for a null URL.
     */
    public static String getMd5(String url) {
        if (url == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            return String.valueOf(url.hashCode());
        }
    }

    /**
     * Deletes each ad's stored row and its downloaded files.
     */
    public static void deleteAds(List<SplashAdPreloadData> ads) {
        if (ads == null) {
            return;
        }
        for (SplashAdPreloadData ad : ads) {
            if (ad != null) {
                deleteFile(ad.imageUrl);
                deleteFile(ad.videoUrl);
                SplashAdStorage.getInstance().delete(ad.splashId);
            }
        }
    }

    /**
     * True when the server's copy differs from the stored one in anything shown or downloaded.
     */
    public static boolean hasChanged(SplashAdPreloadData local, LZModelsPtlbuf.splashAdPreloadData remote) {
        SplashAdPreloadData other = new SplashAdPreloadData(remote);
        return !same(local.imageUrl, other.imageUrl) || !same(local.videoUrl, other.videoUrl)
                || !same(local.action, other.action) || !same(local.badgeText, other.badgeText)
                || local.splashAdType != other.splashAdType || local.videoAspect != other.videoAspect;
    }

    /**
     * True when every file the ad names finished downloading (state 4) and is still on disk.
     */
    public static boolean isDownloaded(SplashAdPreloadData ad) {
        if (ad == null) {
            return false;
        }
        if (ad.imageUrl != null && ad.imageUrl.length() > 0 && (ad.imageState != 4 || !localFile(ad.imageUrl).isFile())) {
            return false;
        }
        if (ad.videoUrl != null && ad.videoUrl.length() > 0 && (ad.videoState != 4 || !localFile(ad.videoUrl).isFile())) {
            return false;
        }
        return true;
    }

    /**
     * One of the stored ads whose files have all been downloaded, picked at random; null when
     * none is ready.
     */
    public static SplashAdPreloadData getRandomSplashAd() {
        List<SplashAdPreloadData> ready = new ArrayList<>();
        for (SplashAdPreloadData ad : SplashAdStorage.getInstance().getAll()) {
            boolean hasFile = (ad.imageUrl != null && ad.imageUrl.length() > 0)
                    || (ad.videoUrl != null && ad.videoUrl.length() > 0);
            if (hasFile && isDownloaded(ad)) {
                ready.add(ad);
            }
        }
        if (ready.isEmpty()) {
            return null;
        }
        return ready.get(new Random().nextInt(ready.size()));
    }

    /**
     * The path of the downloaded file of an ad URL; null when the URL is null or the file is not
     * on disk.
     */
    public static String getLocalPath(String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        File file = localFile(url);
        return file.isFile() ? file.getAbsolutePath() : null;
    }

    private static File localFile(String url) {
        return new File(AppStorage.getInstance().getAdCacheDir(), getMd5(url));
    }

    private static void deleteFile(String url) {
        if (url != null && url.length() > 0) {
            File file = localFile(url);
            if (file.exists() && !file.delete()) {
                file.deleteOnExit();
            }
        }
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
