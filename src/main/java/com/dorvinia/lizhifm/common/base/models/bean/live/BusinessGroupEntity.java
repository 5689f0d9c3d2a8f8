package com.dorvinia.lizhifm.common.base.models.bean.live;

/**
 * The "businessGroup" part of the server's extended config (AppServerConfig), read by Gson. Only
 * its live group is used: the A/B test that picks the live room's follow-guide layout, and the
 * fan-medal settings.
 */
public class BusinessGroupEntity {

    public LiveGroup live;

    public static class LiveGroup {

        /**
         * Key of the A/B test that chooses the simple (result 0) or the complex follow guide.
         */
        public String guideUITestId;

        public FanMedalConfig fanMedal;
    }
}
