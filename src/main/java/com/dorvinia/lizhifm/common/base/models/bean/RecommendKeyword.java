package com.dorvinia.lizhifm.common.base.models.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A keyword the search screen offers: its text, an icon, a background picture, and the keywords
 * grouped under it.
 */
public class RecommendKeyword implements Serializable {
    public String keyword;
    public String iconUrl;
    public String canvaUrl;
    public List<RecommendKeyword> childen = new ArrayList<>();
}
