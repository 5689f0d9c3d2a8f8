/*
 * Sends the user's push-receiving settings (an on/off state, a bit-valued setting, a bit-valued
 * type flag and text content) through a `NetworkScene263` request. The server reply body is not
 * inspected; the error triple goes straight to `sceneEnd`.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.request2.NetworkScene263;

/**
 * 更新一些接收设置的推送开关
 */
public class UpdateSettingScene extends NetScene implements ResponseHandle {
    public NetworkScene263 request = new NetworkScene263();

    public int state;
    public int value;
    public int flag;
    public String content;

    /*
       @Param state  是否接收推送开关
       @Param value  设置值，按位运算
       @Param flag   接收推送类型,按位运算
    */
    public UpdateSettingScene(int state, int value, int flag, String content) {
        this.state = state;
        this.value = value;
        this.flag = flag;
        this.content = content;
    }

    /**
     * Not set by the constructor. A caller must assign it before `startScene`, or 0 is sent.
     */
    public long ownerId;

    public boolean isEnabled() {
        // Only a state of exactly 1 counts as enabled; 0, 2 or negative values all return false.
        return state == 1;
    }

    @Override
    public int startScene() {
        // The values are written directly into the holder's request object, so changes made to the
        // public fields after this call do not affect the request already sent.
        request.request.value = value;
        request.request.content = content;
        request.request.state = state;
        request.request.ownerId = ownerId;
        request.request.flag = flag;
        return sendRequest(request, this);
    }

    @Override
    public int getType() {
        return request.getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp ITReqResp) {
        sceneEnd.end(errType, errCode, errMsg, this);
    }
}
