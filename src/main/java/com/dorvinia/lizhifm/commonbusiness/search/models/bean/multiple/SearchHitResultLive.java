package com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple;

/**
 * A live room the search hit exactly: its card, the host's waveband and an optional line of
 * custom text.
 */
public class SearchHitResultLive {
    public SimpleLiveCard simpleLiveCard;
    public String waveband;
    public String customText;

    /**
     * What the card shows of the live room.
     */
    public static class SimpleLiveCard {
        public long liveId;
        public String image;
        public String name;
        public String jockeyName;
        public long totalListeners;
    }
}
