/*
 * Serializable holder for per-channel push settings. LZPushManager uses its configModel field or,
 * when that is null, builds an instance with Gson from the JSON stored under
 * PUSH_APPCONFIG_JSON_KEY. Each of the four nested beans carries an enable value and a
 * launchInMainThread value behind the BaseBean interface, so LZPushManager can read any channel
 * through one method.
 */
package com.dorvinia.lizhifm.sdk.push;

import java.io.Serializable;

public class LZPushConfigModel implements Serializable {

    /**
     * Gson matches JSON keys to these field names; a key missing from the JSON leaves its bean
     * null, which LZPushManager treats as enabled.
     */
    private HuaweiBean huawei;
    private MeizuBean meizu;
    private XiaomiBean xiaomi;
    private XingeBean xinge;

    @Override
    public String toString() {
        return "LZPushConfigModel{" +
                "huawei=" + huawei +
                ", meizu=" + meizu +
                ", xiaomi=" + xiaomi +
                ", xinge=" + xinge +
                '}';
    }

    public HuaweiBean getHuawei() {
        return huawei;
    }

    public void setHuawei(HuaweiBean huawei) {
        this.huawei = huawei;
    }

    public MeizuBean getMeizu() {
        return meizu;
    }

    public void setMeizu(MeizuBean meizu) {
        this.meizu = meizu;
    }

    public XiaomiBean getXiaomi() {
        return xiaomi;
    }

    public void setXiaomi(XiaomiBean xiaomi) {
        this.xiaomi = xiaomi;
    }

    public XingeBean getXinge() {
        return xinge;
    }

    public void setXinge(XingeBean xinge) {
        this.xinge = xinge;
    }

    /**
     * LZPushManager counts getEnable() == 1 as enabled and any other value as disabled, and counts
     * a getLaunchInMainThread() value other than 0 as true.
     */
    public interface BaseBean {
        int getEnable();

        int getLaunchInMainThread();
    }

    /**
     * There are no setters, so values come only from deserialization. A bean present in the JSON
     * without an enable key has enable 0, which makes LZPushManager fall back to the getXinge()
     * bean.
     */
    public static class HuaweiBean implements BaseBean {

        private int enable;
        private int launchInMainThread;

        public int getEnable() {
            return enable;
        }

        public int getLaunchInMainThread() {
            return launchInMainThread;
        }

        /**
         * Printed as part of the outer toString in the debug log that isEnablePushSdk writes.
         */
        @Override
        public String toString() {
            return "HuaweiBean{" +
                    "enable=" + enable +
                    ", launchInMainThread=" + launchInMainThread +
                    '}';
        }
    }

    public static class MeizuBean implements BaseBean {

        private int enable;
        private int launchInMainThread;

        public int getEnable() {
            return enable;
        }

        public int getLaunchInMainThread() {
            return launchInMainThread;
        }

        @Override
        public String toString() {
            return "MeizuBean{" +
                    "enable=" + enable +
                    ", launchInMainThread=" + launchInMainThread +
                    '}';
        }
    }

    public static class XiaomiBean implements BaseBean{

        private int enable;
        private int launchInMainThread;

        public int getEnable() {
            return enable;
        }

        public int getLaunchInMainThread() {
            return launchInMainThread;
        }

        @Override
        public String toString() {
            return "XiaomiBean{" +
                    "enable=" + enable +
                    ", launchInMainThread=" + launchInMainThread +
                    '}';
        }
    }

    public static class XingeBean implements BaseBean {

        private int enable;
        private int launchInMainThread;

        public int getEnable() {
            return enable;
        }

        public int getLaunchInMainThread() {
            return launchInMainThread;
        }

        @Override
        public String toString() {
            return "XingeBean{" +
                    "enable=" + enable +
                    ", launchInMainThread=" + launchInMainThread +
                    '}';
        }
    }
}
