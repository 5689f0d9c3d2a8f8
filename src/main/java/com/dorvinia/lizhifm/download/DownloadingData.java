package com.dorvinia.lizhifm.download;

/**
 * What a download in progress reports through the download services (IDownloadMaterialService,
 * IMaterialDownloadManagerService). Nothing in the tree reads its members yet.
 */
public class DownloadingData {
}
