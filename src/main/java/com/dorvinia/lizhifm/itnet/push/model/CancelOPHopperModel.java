/*
 * Parses a cancel-hopper push, which holds a single big-endian 16-bit op; 32767 (0x7fff) cancels
 * all rules.
 */
package com.dorvinia.lizhifm.itnet.push.model;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class CancelOPHopperModel extends PushModel
{
    // 0x7fff：取消所有动态指定op的热点，其他：取消单个op的热点
    private int mOp;

    public CancelOPHopperModel(byte[] data)
    {
        super(data);
    }

    @Override
    public boolean parse(byte[] data)
    {
        try
        {
            // Payloads shorter than 2 bytes fail validation, and bytes after the first two are
            // ignored.
            if (data.length >= 2)
            {
                DataInputStream dataStream = new DataInputStream(new ByteArrayInputStream(data));
                // readShort is signed, so 0x8000 and above come out negative, while 0x7fff stays
                // 32767.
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

    public int getOp()
    {
        return mOp;
    }

    @Override
    public int getType()
    {
        return 32258;
    }

    @Override
    public String toString()
    {
        return "CancelOPHopperModel{" +
                "mOp=" + mOp +
                '}';
    }
}
