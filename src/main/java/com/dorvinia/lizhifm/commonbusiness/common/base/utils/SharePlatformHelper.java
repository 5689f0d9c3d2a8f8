/*
 * Chooses the share platforms to show, taking their order from the "shareList" A/B test config
 * when one is stored and otherwise using ShareManager's default list. Either way, hasMore appends
 * the platform with id 29 as the final entry.
 */
package com.dorvinia.lizhifm.commonbusiness.common.base.utils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.managers.share.ShareManager;
import com.dorvinia.lizhifm.model.publicer.ABTestResult;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.share.ThirdPlatform;
import com.dorvinia.lizhifm.util.db.abtest.ABTestResultStorage;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class SharePlatformHelper {
    /**
     * 获取支持的分享平台信息
     *
     * @param hasMore 是否有“更多”选项
     * @return 平台信息
     */
    public static ThirdPlatform[] getPlatforms(boolean hasMore) {
        ABTestResult result = ABTestResultStorage.getResult("shareList");
        if (result != null) {
            try {
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(result.mTestConfig.config);
                if (jsonObject.has("A") || jsonObject.has("B")) {
                    // A test type of 0 selects the "A" list and any other value selects "B"; if
                    // the chosen key is absent while the other exists, getJSONArray throws and the
                    // catch falls back to the default list.
                    JSONArray shareArray = jsonObject.getJSONArray(result.mTestAnchor.testType == 0 ? "A" : "B");
                    // One extra slot is reserved when hasMore is set; for example ids [1, 2, 3]
                    // give length 4, with index 3 filled below.
                    ThirdPlatform[] platforms = new ThirdPlatform[hasMore ? shareArray.length() + 1 : shareArray.length()];
                    for (int i = 0; i < shareArray.length(); i++) {
                        platforms[i] = ShareManager.getInstance().getPlatform(shareArray.getInt(i));
                    }
                    if (hasMore) {
                        platforms[shareArray.length()] = ShareManager.getInstance().getPlatform(29);
                    }
                    return platforms;
                }
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
        ThirdPlatform[] platforms = ShareManager.getInstance().getPlatforms();
        // A null default list is returned as null even when hasMore is set.
        if (platforms != null && hasMore) {
            // Copying into a new array one longer leaves the array ShareManager returned
            // unmodified before the last slot is filled.
            platforms = Arrays.copyOf(platforms, platforms.length + 1);
            platforms[platforms.length - 1] = ShareManager.getInstance().getPlatform(29);
        }
        return platforms;
    }
}
