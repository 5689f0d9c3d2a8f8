/*
 * Serializable live tag with a category id, a tag name and an id, converted from its
 * LZModelsPtlbuf form.
 */
package com.dorvinia.lizhifm.model;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.io.Serializable;

import javax.annotation.Nullable;

public class PubLiveTag implements Serializable
{
    public long categoryId;
    public String tagName;
    public long id;

    @Nullable
    public static PubLiveTag from(LZModelsPtlbuf.pubLiveTag tag)
    {
        // Returns null for a null tag; otherwise it copies only the fields the protobuf marks as
        // present, and the others stay 0 or null.
        PubLiveTag pubLiveTag = null;
        if (tag != null)
        {
            pubLiveTag = new PubLiveTag();
            if (tag.hasCategoryId())
            {
                pubLiveTag.categoryId = tag.getCategoryId();
            }
            if (tag.hasTagName())
            {
                pubLiveTag.tagName = tag.getTagName();
            }
            if (tag.hasId())
            {
                pubLiveTag.id = tag.getId();
            }
        }
        return pubLiveTag;
    }
}
