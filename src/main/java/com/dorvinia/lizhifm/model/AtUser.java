/*
 * Holds a user id and name with Gson field names; it is built empty, from values, from a
 * LZModelsPtlbuf.atUser or from a SimpleUser, and toString renders it as JSON-like text.
 */
package com.dorvinia.lizhifm.model;

import com.google.gson.annotations.SerializedName;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;

import java.io.Serializable;

public class AtUser implements Serializable
{
    @SerializedName("userId")
    public long userId;
    @SerializedName("name")
    public String name;

    public AtUser()
    {

    }

    public AtUser(long userId, String name)
    {
        this.userId = userId;
        this.name = name;
    }

    /**
     * Copies only the fields the protobuf marks as present, so absent ones keep the defaults 0 and
     * null.
     */
    public AtUser(LZModelsPtlbuf.atUser value)
    {
        if (value.hasUserId())
        {
            this.userId = value.getUserId();
        }
        if (value.hasName())
        {
            this.name = value.getName();
        }
    }

    public AtUser(SimpleUser value)
    {
        // A SimpleUser id of -1 is skipped, leaving userId at 0, and a null or empty name leaves
        // name null.
        if (value.userId!=-1)
        {
            this.userId = value.userId;
        }
        if (!StringUtils.isNullOrEmpty(value.name))
        {
            this.name = value.name;
        }
    }

    @Override
    public String toString()
    {
        // The id is quoted as a string, so userId 7 and name a give {"userId":"7", "name":"a"}.
        return "{\"userId\":\"" + userId + "\", \"name\":\"" + name + "\"}";
    }
}
