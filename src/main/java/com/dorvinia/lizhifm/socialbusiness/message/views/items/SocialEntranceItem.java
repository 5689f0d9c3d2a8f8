/*
 * Wraps one SocialEntrance as an item for the multitype list, in a public field the row's view
 * code reads.
 */
package com.dorvinia.lizhifm.socialbusiness.message.views.items;

import com.dorvinia.lizhifm.common.base.models.bean.social.msg.SocialEntrance;

import me.drakeet.multitype.Item;

/**
 * A row holding one social entrance card.
 */
public class SocialEntranceItem implements Item {

    public SocialEntrance socialEntrance;

    public SocialEntranceItem(SocialEntrance socialEntrance) {
        this.socialEntrance = socialEntrance;
    }
}
