package com.dorvinia.lizhifm.model.publicer;

/**
 * The result of one A/B test the server ran for this user: which side the user is on
 * (mTestAnchor) and the test's configuration (mTestConfig).
 */
public class ABTestResult {
    public TestAnchor mTestAnchor = new TestAnchor();
    public TestConfig mTestConfig = new TestConfig();

    /** The side the user is on: 0 is "A", others "B". */
    public static class TestAnchor {
        public int testType;
    }

    /** The test's configuration, a JSON text. */
    public static class TestConfig {
        public String config;
    }
}
