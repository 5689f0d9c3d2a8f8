package com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple;

import com.dorvinia.lizhifm.common.base.models.bean.UserPlusDetailProperty;

/**
 * A user the search hit exactly, shown as a card: cover, name, counts, waveband, a voice to play
 * (voiceId 0 when none), an optional line of custom text and the user's identities.
 */
public class SearchHitResultUser {
    public String userCover;
    public String userName;
    public long fansCount;
    public long playCount;
    public String waveband;
    public long voiceId;
    public String customText;
    public UserPlusDetailProperty userPlusDetailProperty;
}
