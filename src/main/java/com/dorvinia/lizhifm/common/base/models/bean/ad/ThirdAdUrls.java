/*
 * Holds a third-party ad's image URL and its exposure and click URL lists, filled from the
 * protobuf message.
 */
package com.dorvinia.lizhifm.common.base.models.bean.ad;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.List;

public class ThirdAdUrls {

    public String imageUrl;
    public List<String> exposeUrls;
    public List<String> clickUrls;

    /**
     * An empty repeated field leaves the current list untouched, so a later call without URLs
     * keeps earlier values. Non-empty lists are assigned directly from the message.
     */
    public void copyFromProtocol(LZModelsPtlbuf.thirdAdUrls thirdAdUrls) {
        if(thirdAdUrls.hasImageUrl()){
            imageUrl = thirdAdUrls.getImageUrl();
        }
        if (thirdAdUrls.getExposeUrlsCount() > 0) {
            exposeUrls = thirdAdUrls.getExposeUrlsList();
        }
        if (thirdAdUrls.getClickUrlsCount() > 0) {
            clickUrls = thirdAdUrls.getClickUrlsList();
        }

    }
}
