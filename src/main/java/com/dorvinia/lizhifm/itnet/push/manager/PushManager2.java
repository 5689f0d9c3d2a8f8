/*
 * Handles server push messages that arrive on a pooled connection and picks a handler by header
 * value. The handlers throw an op on the connection, register or cancel op hopper rules, or hand
 * backup addresses to the connection. Hopper rules live in a SparseArray keyed by op, where 32767
 * serves as a wildcard entry. filterOpRequest looks up a rule for the request's op, then the
 * wildcard, and applies the first active one to the request's hopper times.
 */
package com.dorvinia.lizhifm.itnet.push.manager;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.dorvinia.lizhifm.itnet.push.model.CancelOPHopperModel;
import com.dorvinia.lizhifm.itnet.push.model.OPHopperModel;
import com.dorvinia.lizhifm.itnet.push.model.ThrowOPModel;
import com.dorvinia.lizhifm.itnet.services.coreservices.AutoAuthContext;
import com.dorvinia.lizhifm.itnet.services.coreservices.connpool.HostAddress;
import com.dorvinia.lizhifm.itnet.services.coreservices.connpool.PoolConnection;
import com.dorvinia.lizhifm.itnet.util.DnsResolver;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.List;

public class PushManager2
{
    /**
     * Holds at most one rule per op, so a new rule for the same op replaces the old one.
     */
    private SparseArray<OPHopperModel> opHopperModels;

    public PushManager2()
    {
        LogUtils.error("PushManager create : %s", this);
        opHopperModels = new SparseArray<OPHopperModel>();
    }

    /**
     * Matches exactly the four header values that onPushMessage handles, so callers can check
     * before dispatching.
     */
    public boolean isPushOp(int op)
    {
        switch (op)
        {
            case 32256:
            case 32257:
            case 32258:
            case 32259:
                return true;
            default:
                return false;
        }
    }

    public void onPushMessage(PoolConnection connection, int header, final byte[] realPayload)
    {
        try
        {
            // Any exception from a handler, such as one raised by a malformed payload, is logged
            // here and not passed to the caller.
            switch (header)
            {
                case 32256:
                    connection.throwOp(new ThrowOPModel(realPayload));
                    break;

                case 32257:
                    // 单个或全部操作指示热点
                    handleOpHopper(realPayload);
                    break;

                case 32258:
                    // 取消指示热点
                    handleCancelOpHopper(realPayload);
                    break;

                case 32259:
                    // 推送备用ip
                    handleBatchPush(connection, realPayload);
                    break;
                default:
                    break;
            }
        }
        catch (Exception e)
        {
            LogUtils.error(e);
        }
    }

    /**
     * 接受备用链接
     *
     * @param connection
     * @param data
     */
    private void handleBatchPush(final PoolConnection connection, final byte[] data)
    {
        // new Handler() throws on a thread without a Looper. The handler binds to the calling
        // thread, or to the main thread when the calling thread has no Looper, and
        // addBackupAddresses is posted there.
        final Handler handler = Looper.myLooper() != null ? new Handler() : new Handler(Looper.getMainLooper());
        // Decoding and parsing run on a new background thread, and only the result is posted
        // through the handler, so addBackupAddresses runs on the handler's thread.
        Thread thread = new Thread(new Runnable()
        {

            @Override
            public void run()
            {
                try
                {
                    // The payload is decoded as UTF-8 JSON, which DnsResolver turns into host
                    // addresses.
                    String jsonStr = new String(data, "utf-8");
                    final List<HostAddress> addresses = DnsResolver.parseAppDnsResponse(jsonStr);
                    // A null or empty list posts nothing, so the connection receives no addresses.
                    if (addresses != null && addresses.size() > 0)
                    {
                        handler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                //将备用ip交给连接
                                connection.addBackupAddresses(addresses.toArray(new HostAddress[addresses.size()]));
                            }
                        });

                    }
                }
                catch (Exception e)
                {
                    LogUtils.error(e);
                }
            }
        });
        thread.start();
    }

    private void handleCancelOpHopper(byte[] realpayload)
    {
        CancelOPHopperModel model = new CancelOPHopperModel(realpayload);
        if (model.isValid())
        {
            int op = model.getOp();
            LogUtils.error("PushManager CancelOPHopperModel : %s", model.toString());
            LogUtils.error("PushManager handleCancleOpHopper mOPHopperModels size: %s:  , %s", opHopperModels.size(), opHopperModels.toString());
            // 32767 cancels every rule, while any other value removes only that op's rule;
            // removing an op that has no rule does nothing.
            if (op == 32767)
            {
                opHopperModels.clear();
                LogUtils.error("PushManager handleCancleOpHopper mOPHopperModels clear");
            }
            else
            {
                opHopperModels.remove(op);
                LogUtils.error("PushManager handleCancleOpHopper remove model mOPHopperModels size: %s:  , %s", opHopperModels.size(), opHopperModels.toString());
            }
        }
    }

    private void handleOpHopper(byte[] realPayload)
    {
        OPHopperModel model = new OPHopperModel(realPayload);
        if (model.isValid())
        {
            LogUtils.error("PushManager pushOpHopper : %s", model.toString());
            LogUtils.error("PushManager handleOpHopper mOPHopperModels size: %s:  , %s", opHopperModels.size(), opHopperModels.toString());
            // A wildcard rule first wipes all existing rules and is then stored under 32767
            // itself; e.g. with rules for ops 5 and 9, a new 32767 rule leaves only the 32767
            // entry.
            if (model.getOp() == 32767)
            {
                opHopperModels.clear();
                LogUtils.error("PushManager handleOpHopper mOPHopperModels clear");
            }
            opHopperModels.put(model.getOp(), model);
            LogUtils.error("PushManager handleOpHopper put model mOPHopperModels size: %s:  , %s", opHopperModels.size(), opHopperModels.toString());
        }
    }

    public boolean filterOpRequest(AutoAuthContext request)
    {
        boolean canFilterOp = false;
        try
        {
            LogUtils.error("PushManager filterOpRequest mOPHopperModels size: %s:  , %s", opHopperModels.size(), opHopperModels.toString());
            // With no rules, nothing is filtered and false is returned.
            if (opHopperModels != null && opHopperModels.size() > 0)
            {
                int op = request.reqResp.getOP();
                // A rule for the op wins over the wildcard: if op 9 has an active rule, that rule
                // is applied and the wildcard is never checked.
                OPHopperModel opHopperModel = opHopperModels.get(op);
                canFilterOp = applyOpFilter(request, opHopperModel);
                if (canFilterOp)
                {
                    return true;
                }
                // The wildcard is tried only when the op has no rule or its rule is inactive.
                opHopperModel = opHopperModels.get(32767);
                canFilterOp = applyOpFilter(request, opHopperModel);
                if (canFilterOp)
                {
                    return true;
                }
            }
        }
        catch (Exception e)
        {
            LogUtils.error(e);
        }
        return canFilterOp;
    }

    private boolean applyOpFilter(AutoAuthContext request, OPHopperModel model)
    {
        boolean canFilterOp = false;
        // A missing or inactive rule leaves the request untouched and returns false.
        if (model != null && model.isActive())
        {
            // A times value of zero also sets request.opTimes to 0 before setHopperTimes is
            // called.
            if (model.getTimes() == 0)
            {
                request.opTimes = 0;
            }
            LogUtils.error("PushManager canFilterOp  request: %s:  ,OPHopperModel: %s", request.toString(), model.toString());
            // Both hopper time arguments receive the rule's times value.
            request.setHopperTimes(model.getTimes(), model.getTimes());
            canFilterOp = true;
        }
        return canFilterOp;
    }

    public void clear()
    {
        // Drops every hopper rule.
        if (opHopperModels != null)
        {
            opHopperModels.clear();
        }
    }
}
