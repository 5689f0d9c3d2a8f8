/*
 * Declares a contract for showing a red-pack dialog pushed by the server.
 */
package com.dorvinia.lizhifm.common.base.router.provider.live;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.widget.EditText;

import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

public interface IRedPackService extends IBaseService {
    /**
     * 服务端推送的红包dialog
     *
     * @param context
     * @param etMessage
     * @param showTime
     * @param content
     * @param handler
     * @param imageDialog
     */
    void show(Context context, @Nullable EditText etMessage, long showTime,
              String content, Handler handler, LZModelsPtlbuf.imageDialog imageDialog);
}
