package com.dorvinia.lizhifm.download;

import java.io.File;

/**
 * What to download and where to: the file uri goes to folder/name. With an md5 the finished file
 * is checked against it, with an unzip folder it is unpacked there, and a scannable file is handed
 * to the media scanner.
 */
public class DownloadRequest {

    private String uri;
    private File folder;
    private CharSequence name;
    private long id;
    private String md5;
    private boolean scannable;
    private boolean multiThread;
    private String unzipDir;

    private DownloadRequest() {
    }

    public String getUri() {
        return uri;
    }

    public File getFolder() {
        return folder;
    }

    public CharSequence getName() {
        return name;
    }

    public long getId() {
        return id;
    }

    public String getMd5() {
        return md5;
    }

    public boolean isScannable() {
        return scannable;
    }

    public boolean isMultiThread() {
        return multiThread;
    }

    public String getUnzipDir() {
        return unzipDir;
    }

    /**
     * The file the download ends in.
     */
    public File getFile() {
        return new File(folder, String.valueOf(name));
    }

    public static class Builder {
        private DownloadRequest request = new DownloadRequest();

        public Builder setUri(String uri) {
            request.uri = uri;
            return this;
        }

        public Builder setFolder(File folder) {
            request.folder = folder;
            return this;
        }

        public Builder setName(CharSequence name) {
            request.name = name;
            return this;
        }

        public Builder setId(long id) {
            request.id = id;
            return this;
        }

        public Builder setMd5(String md5) {
            request.md5 = md5;
            return this;
        }

        public Builder setScannable(boolean scannable) {
            request.scannable = scannable;
            return this;
        }

        public Builder setMultiThread(boolean multiThread) {
            request.multiThread = multiThread;
            return this;
        }

        public Builder setUnzipDir(String unzipDir) {
            request.unzipDir = unzipDir;
            return this;
        }

        public DownloadRequest build() {
            return request;
        }
    }
}
