package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/**
 * One A/B test the user takes part in: the test and the group (testType 0 is group A, any other
 * value group B).
 */
public class TestAnchor {

    public long testId;
    public int testType;

    public TestAnchor(LZModelsPtlbuf.testAnchor anchor) {
        if (anchor.hasTestId()) {
            testId = anchor.getTestId();
        }
        if (anchor.hasTestType()) {
            testType = anchor.getTestType();
        }
    }

    @Override
    public String toString() {
        return "TestAnchor{testId=" + testId + ", testType=" + testType + '}';
    }
}
