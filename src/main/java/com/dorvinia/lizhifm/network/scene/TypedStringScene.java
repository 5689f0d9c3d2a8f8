/*
 * Sends a request made of a string key and a fixed mode, and reports the raw network outcome to
 * sceneEnd without reading the reply. The key is given to the constructor and mode is set to 3
 * there. startScene copies both into the request and sends it.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;

public class TypedStringScene extends NetScene implements ResponseHandle {
    /**
     * Set only in the constructor and never changed in this class, so every request carries mode
     * 3.
     */
    private int mode;
    /**
     * Public, so it can be replaced before startScene; the value at send time is the one used.
     */
    public String key;
    public com.dorvinia.lizhifm.network.request2.TypedStringReqResp request;

    public TypedStringScene(String key) {
        this.request = new com.dorvinia.lizhifm.network.request2.TypedStringReqResp();
        this.key = key;
        this.mode = 3;
    }

    @Override
    public int startScene() {
        (( com.dorvinia.lizhifm.network.request.TypedStringRequest) this.request.getRequest()).key = this.key;
        ( ( com.dorvinia.lizhifm.network.request.TypedStringRequest) this.request.getRequest()).mode = this.mode;
        return sendRequest(this.request, this);
    }

    @Override
    public int getType() {
        return this.request.getOP();
    }

    @Override
    public void onResponse(int i, int errType, int errCode, String
            errMsg, ITReqResp req) {
        // The response is not parsed; callers see only the error values.
        sceneEnd.end(errType, errCode, errMsg, this);
    }
}
