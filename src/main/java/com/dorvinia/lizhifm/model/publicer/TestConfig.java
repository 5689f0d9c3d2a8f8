package com.dorvinia.lizhifm.model.publicer;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/**
 * The config of one A/B test: its id and the config text (JSON).
 */
public class TestConfig {

    public long testId;
    public String config;

    public TestConfig(long testId, String config) {
        this.testId = testId;
        this.config = config;
    }

    public TestConfig(LZModelsPtlbuf.testConfig config) {
        this(config.getTestId(), config.hasConfig() ? config.getConfig() : null);
    }
}
