package com.dorvinia.lizhifm.common.network.request;

import com.google.protobuf.ByteString;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZUserSyncPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.DigestUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Request of op 128: the sync key, the selector of the data wanted and the queued oplogs.
 */
public class SyncRequest extends BaseRequest {

    /** Null means the key stored in the session (hex under key 13) is sent. */
    public byte[] syncKey;
    public long selector;
    private final List<LZUserSyncPtlbuf.syncOplog> oplogs = new ArrayList<LZUserSyncPtlbuf.syncOplog>();

    public void addOplog(int cmd, byte[] data) {
        LZUserSyncPtlbuf.syncOplog.Builder builder = LZUserSyncPtlbuf.syncOplog.newBuilder().setCmd(cmd);
        if (data != null) {
            builder.setData(ByteString.copyFrom(data));
        }
        oplogs.add(builder.build());
    }

    @Override
    public byte[] getPayload() {
        LZUserSyncPtlbuf.RequestNetSceneSync.Builder builder = LZUserSyncPtlbuf.RequestNetSceneSync.newBuilder();
        byte[] key = syncKey != null ? syncKey : storedKey();
        if (key != null && key.length > 0) {
            builder.setSyncKey(ByteString.copyFrom(key));
        }
        builder.setSelector(selector);
        builder.addAllOplogs(oplogs);
        builder.setHead(buildHead());
        // The oplogs go out once; the next round adds what is still queued.
        oplogs.clear();
        return builder.build().toByteArray();
    }

    private static byte[] storedKey() {
        SessionDBHelper helper = SessionManager.getSessionDBHelper();
        if (helper == null || !helper.hasSession()) {
            return null;
        }
        String hex = (String) helper.getValue(13);
        return StringUtils.isEmpty(hex) ? null : DigestUtils.fromHex(hex);
    }
}
