/*
 * Plain data holder for a push token update: an action code, a push channel type, the device model
 * and the token, with getters, setters and a debug string.
 */
package com.dorvinia.lizhifm.pushsdk.token;

public class UpdatePushToken {

    /**
     * -1 in action and pushType marks a value that was never set; the no-argument constructor
     * leaves both at -1.
     */
    public int action = -1;
    public int pushType = -1;
    public String model;
    public String token;

    public UpdatePushToken() {
    }

    /**
     * Arguments come as token then model, the reverse of the field declaration order, so callers
     * must pass them in this order.
     */
    public UpdatePushToken(int action, int pushType, String token, String model) {
        this.action = action;
        this.model = model;
        this.pushType = pushType;
        this.token = token;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    @Override
    public String toString() {
        return "UpdatePushToken{" +
                "mAct=" + action +
                ", mPushType=" + pushType +
                ", mToken='" + token + '\'' +
                ", mModel='" + model + '\'' +
                '}';
    }
}
