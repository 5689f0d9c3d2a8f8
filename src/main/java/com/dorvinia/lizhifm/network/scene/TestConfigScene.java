/*
 * Fetches A/B test anchors and configs newer than a stored timestamp and saves them locally. The
 * constructor reads the last timestamp from AppPreferences, and startScene sends it as testId. On
 * a zero rcode, onResponse filters and stores the anchors, then the configs, and then saves the
 * server's new timestamp so the next request starts from there. Local storage and preferences are
 * the only state shared with other code.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.PushStatsReporter;
import com.dorvinia.lizhifm.common.base.models.bean.TestAnchor;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.model.publicer.TestConfig;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.request2.NetworkScene513;
import com.dorvinia.lizhifm.network.request.TestConfigRequest;
import com.dorvinia.lizhifm.protocol.LZConfigurePtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.util.AppPreferences;
import com.dorvinia.lizhifm.util.db.storage.StorageFactory;

import java.util.ArrayList;
import java.util.List;

public class TestConfigScene extends NetScene implements ResponseHandle {
    /**
     * Read once in the constructor, so a scene started later still sends the timestamp from when
     * it was created.
     */
    public long configTimeStamp;
    public NetworkScene513 request = new NetworkScene513();

    public TestConfigScene() {
        configTimeStamp = AppPreferences.getPublicAbTestConfigTimestamp();
        LogUtils.debug("configTimeStamp=%s", configTimeStamp);
    }

    @Override
    public int startScene() {
        TestConfigRequest testConfigRequest = (TestConfigRequest) request.buildRequest();
        testConfigRequest.testId = configTimeStamp;
        return sendRequest(request, this);
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        if (errType == 0
                || (errType == 4) && reqResp != null) {
            LZConfigurePtlbuf.ResponseTestConfig response = request.getResponseScene().response;
            if (response != null && response.hasRcode()) {
                switch (response.getRcode()) {
                    case 0:
                        // Anchors without a test id or a test type are dropped, so the saved list
                        // can be shorter than getAnchorsCount(), or empty.
                        if (response.getAnchorsCount() > 0) {
                            List<TestAnchor> anchors = new ArrayList<>();
                            TestAnchor anchor1;
                            for (LZModelsPtlbuf.testAnchor anchor : response.getAnchorsList()) {
                                if (anchor != null && anchor.hasTestId() && anchor.hasTestType()) {
                                    anchor1 = new TestAnchor(anchor);
                                    anchors.add(anchor1);
                                }
                            }
                            // The save and the report share one try, so a failing save skips the
                            // report; the error is logged and processing goes on to the configs.
                            try {
                                StorageFactory.getTestAnchorStorage().save(anchors);
                                PushStatsReporter.onTestAnchorsUpdated(anchors);
                            } catch (Exception e) {
                                LogUtils.error(e);
                            }
                        }
                        // An entry needs both a test id and a config to be kept; with a count of
                        // 0, the stored configs are left untouched.
                        if (response.getConfigsCount() > 0) {
                            List<TestConfig> testConfigs = new ArrayList<>();
                            TestConfig testConfig;
                            for (LZModelsPtlbuf.testConfig config : response.getConfigsList()) {
                                if (config != null && config.hasTestId() && config.hasConfig()) {
                                    testConfig = new TestConfig(config);
                                    testConfigs.add(testConfig);
                                }
                            }
                            try {
                                StorageFactory.getTestConfigStorage().save(testConfigs);
                            } catch (Exception e) {
                                LogUtils.error(e);
                            }
                        }
                        // Updated after both saves, even if one of them threw, since their
                        // exceptions are caught above.
                        if (response.hasConfigTimeStamp()) {
                            AppPreferences.setPublicAbTestConfigTimestamp(response.getConfigTimeStamp());
                        }
                        break;
                    // Any non-zero rcode leaves storage and the timestamp as they were.
                    default:
                        break;
                }
            }
        }
        // Runs on every path, so the caller always hears back.
        sceneEnd.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getType() {
        return request.getOP();
    }

}
