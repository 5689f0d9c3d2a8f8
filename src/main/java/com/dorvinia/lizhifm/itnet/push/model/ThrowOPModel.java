/*
 * Parses a throw-op push made of a big-endian 16-bit sequence number followed by a 16-bit op.
 */
package com.dorvinia.lizhifm.itnet.push.model;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class ThrowOPModel extends PushModel
{
    private int mSeq;
    private int mOp;

    public ThrowOPModel(byte[] data)
    {
        super(data);
    }

    @Override
    public boolean parse(byte[] data)
    {
        try
        {
            // At least 4 bytes are needed, and anything after the first four is ignored.
            if (data.length >= 4)
            {
                DataInputStream dataStream = new DataInputStream(new ByteArrayInputStream(data));
                // Both reads are signed shorts, so 0xffff yields -1 rather than 65535.
                mSeq = dataStream.readShort();
                mOp = dataStream.readShort();
                return true;
            }
        }
        catch (Exception e)
        {
            LogUtils.error(e);
        }
        return false;
    }

    public int getSeq()
    {
        return mSeq;
    }

    public int getOp()
    {
        return mOp;
    }

    @Override
    public int getType()
    {
        // The same header value that PushManager2 switches on for this push.
        return 32256;
    }

    @Override
    public String toString()
    {
        return "ThrowOPModel{" +
                "mSeq=" + mSeq +
                ", mOp=" + mOp +
                '}';
    }
}
