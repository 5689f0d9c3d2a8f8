/*
 * Base for request/response scenes with a protobuf response type T. The network layer calls
 * getRequest and getResponse, which go to buildRequest and buildResponse, and those call the
 * subclass factories newRequest and newResponse. buildRequest stamps each request with build
 * constants, the device id, a fresh unique id, the protocol type, a client type and, when a
 * session is stored, the session uid and key. The object also holds per-request state the caller
 * sets: a sequence number and a retry count, plus a scene id created on first use. getAutoAuth
 * builds a separate LoginScene from stored session values for automatic re-login.
 */
package com.dorvinia.lizhifm.network.basecore;

import android.content.Context;

import com.google.protobuf.GeneratedMessageLite;
import com.dorvinia.lizhifm.itnet.network.ByteSource;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.PayloadParser;
import com.dorvinia.lizhifm.itnet.services.coreservices.LZAccInfo;
import com.dorvinia.lizhifm.network.NetCoreManager;
import com.dorvinia.lizhifm.network.scene.reqresp.LoginScene;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.network.scene.request.LoginRequest;
import com.dorvinia.lizhifm.sdk.platformtools.AppConstants;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.DeviceUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.UniqueIdGenerator;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionManager;

import junit.framework.Assert;

public abstract class BaseSceneReqResp<T extends GeneratedMessageLite>
        implements ITReqResp
{
    /**
     * 场景ID，首次获取时生成
     */
    private long sceneId;
    /**
     * 请求序列号
     */
    private int seq;
    /**
     * 请求重试次数
     */
    private int retryCount;


    /**
     * Subclasses only supply newRequest; each call runs buildRequest again, so it re-stamps the
     * request and draws a new uid from UniqueIdGenerator.
     */
    @Override
    public ByteSource getRequest()
    {
        return buildRequest();
    }

    @Override
    public PayloadParser getResponse()
    {
        return buildResponse();
    }

    public BaseRequest buildRequest()
    {
        BaseRequest base = newRequest();
        base.stage = AppConstants.stage;
        base.deviceId = NetCoreManager.getDeviceId();
        base.clientVersion = AppConstants.clientVersion;
        base.channel = AppConstants.channel;
        base.uid = UniqueIdGenerator.nextId();

        base.protocolVersion = NetCoreManager.getType();
        // Client type is 0 when DeviceUtils.isTrustedBuild reports true for the app context,
        // otherwise 1.
        base.clientType = DeviceUtils.isTrustedBuild(AppContext.getContext()) ? 0 : 1;
        SessionDBHelper sessionHelper = SessionManager.getSessionDBHelper();
        // With no stored session the session fields stay unset; stored entry 14 falls back to an
        // empty string when absent.
        if (sessionHelper.hasSession())
        {
            base.sessionId = sessionHelper.getSessionUid();
            base.sessionKey = sessionHelper.getValue(14, "");
        }
        return base;
    }

    public ProtoScene<T> buildResponse()
    {
        return newResponse();
    }

    @Override
    public int reqRespFlag()
    {
        return 0;
    }

    @Override
    public long getSceneId()
    {
        // Created on the first call from System.nanoTime and reused afterwards, so every later
        // call on the same object returns the same scene id.
        if (0 == sceneId)
        {
            sceneId = System.nanoTime();
        }
        return sceneId;
    }

    @Override
    public int getSeq()
    {
        return seq;
    }

    @Override
    public void setSeq(int seq)
    {
        this.seq = seq;
    }

    @Override
    public void setRetryCount(int retryCount)
    {
        this.retryCount = retryCount;
    }

    @Override
    public int getRetryCount()
    {
        return retryCount;
    }

    @Override
    public ITReqResp getAutoAuth(LZAccInfo accInfo)
    {
        LogUtils.debug("build rr for autoauth, accInfo=%s", accInfo);
        Assert.assertNotNull("acc info should not be null", accInfo);
        /**基本信息配置*/
        LoginScene rr = new LoginScene();
        SessionDBHelper db = SessionManager.getSessionDBHelper();
        // A mismatch between the given account uid and the stored session uid is only logged; the
        // request is still built from stored values, and accInfo is then overwritten with the
        // stored uid.
        if (accInfo.getUid() != db.getSessionUid())
        {
            LogUtils.error("different uin while building auth rr");
        }
        LoginRequest rq = (LoginRequest) rr.buildRequest();
        rq.account = (String) db.getValue(12);
        /**user password*/
        rq.password = (String) db.getValue(11);
        // signature data
        rq.signature = new byte[0];
        // Login type and version id are copied only when positive, so a missing value (default 0)
        // leaves those request fields as buildRequest left them.
        int loginType = db.getValue(22, Integer.valueOf(0)).intValue();
        if (loginType > 0)
        {
            rq.loginType = loginType;
        }
        /**get login version id**/
        int loginVersionId = AppContext.getContext().getSharedPreferences(
                AppContext.getPreferencesName(), Context.MODE_PRIVATE)
                .getInt("login_version_id", 0);
        if (loginVersionId > 0)
        {
            rq.versionId = loginVersionId;
        }
        /**重连时将DB中的uid写入AccInfo*/
        accInfo.setUid(db.getSessionUid());
        LogUtils.debug("getAuthReqResp ok");
        return rr;
    }

    protected abstract BaseRequest newRequest();

    protected abstract ProtoScene<T> newResponse();
}
