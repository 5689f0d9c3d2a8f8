package com.dorvinia.lizhifm.download;

/**
 * Why a download failed: the code is one of the constants below.
 */
public class DownloadException extends Exception {

    /**
     * The server answered with an unexpected HTTP status.
     */
    public static final int ERROR_HTTP = 1;
    /**
     * Reading from the connection or writing the file failed.
     */
    public static final int ERROR_IO = 2;
    /**
     * The finished file's md5 differs from the one the request gave.
     */
    public static final int ERROR_MD5 = 3;
    /**
     * The finished file could not be unpacked into the request's unzip folder.
     */
    public static final int ERROR_UNZIP = 4;

    private final int errorCode;

    public DownloadException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public DownloadException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
