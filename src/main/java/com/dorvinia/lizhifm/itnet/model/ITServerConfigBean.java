package com.dorvinia.lizhifm.itnet.model;

/**
 * The "ITNetServerConfig" part of the server config JSON (ServerConfigManager), read by Gson:
 * {"TCP": {"httpDNSFirst": 1, "count": 2, "type": 0}}.
 */
public class ITServerConfigBean {

    private TCPConfig TCP;

    public TCPConfig getTCP() {
        return TCP;
    }

    @Override
    public String toString() {
        return "ITServerConfigBean{TCP=" + TCP + "}";
    }

    /**
     * httpDNSFirst: non-zero asks HTTP app DNS before the first connect round. count: addresses
     * per timeout step of a connect round. type: connection type.
     */
    public static class TCPConfig {

        private int httpDNSFirst;
        private int count;
        private int type;

        public int getHttpDNSFirst() {
            return httpDNSFirst;
        }

        public int getCount() {
            return count;
        }

        public int getType() {
            return type;
        }

        @Override
        public String toString() {
            return "TCPConfig{httpDNSFirst=" + httpDNSFirst + ", count=" + count + ", type=" + type + "}";
        }
    }
}
