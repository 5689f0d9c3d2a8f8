package com.dorvinia.lizhifm.livebusiness.common.models.bean;

import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

/**
 * What a live room is shared with (op 4621): title and text, image, address, the share sheet's
 * own title and subtitle, and the mini program's id and page when it is shared as one.
 */
public class LiveShareInfoBean {

    public String title;
    public String description;
    public String imageUrl;
    public String url;
    public String showTitle;
    public String showSubtitle;
    public String miniProgramId;
    public String pagePath;

    public static LiveShareInfoBean from(LZLiveBusinessPtlbuf.ResponseLiveShareInfo response) {
        LiveShareInfoBean bean = new LiveShareInfoBean();
        bean.title = response.getTitle();
        bean.description = response.getText();
        bean.imageUrl = response.getImage();
        bean.url = response.getUrl();
        return bean;
    }
}
