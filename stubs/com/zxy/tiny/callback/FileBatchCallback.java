// Stand-in for Tiny's (com.zxy.tiny, not served) batch file callback.
package com.zxy.tiny.callback;

public interface FileBatchCallback {
    /**
     * outfile[i] is the compressed file of the i-th source; null when isSuccess is false.
     */
    void callback(boolean isSuccess, String[] outfile);
}
