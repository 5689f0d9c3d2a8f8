/*
 * Parses an op hopper push into a rule made of a task id, a target op, a times count and an active
 * window given by a start time plus a length in seconds. isActive checks that window against the
 * current epoch time in seconds.
 */
package com.dorvinia.lizhifm.itnet.push.model;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class OPHopperModel extends PushModel
{
    //任务id，指示的op，任务的次数，开始时间，任务的有效时间
    private int mTaskid;
    private int mOp;
    private int mTimes;

    private long mStartTime;
    private long mCost;

    public OPHopperModel(byte[] data)
    {
        super(data);
    }

    @Override
    public boolean parse(byte[] data)
    {
        try
        {
            // The big-endian layout is 2+2+1+4+4 = 13 bytes, so shorter payloads fail validation.
            if (data.length >= 13)
            {
                DataInputStream dataStream = new DataInputStream(new ByteArrayInputStream(data));
                mTaskid = dataStream.readShort();
                mOp = dataStream.readShort();
                // read() returns the byte unsigned, so times ranges from 0 to 255.
                int times = dataStream.read();
                mTimes = times;
                // The start time is read as a signed int and widened to long; e.g. a start of 1000
                // and a cost of 60 keep the rule active from second 1001 through 1059.
                int startTime = dataStream.readInt();
                mStartTime = startTime;
                int cost = dataStream.readInt();
                mCost = cost;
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

    public int getTimes()
    {
        return mTimes;
    }

    public boolean isActive()
    {
        // Both bounds are exclusive, so a rule is inactive at exactly its start second and at its
        // end second.
        long date = System.currentTimeMillis() / 1000;
        return mStartTime < date && ( mStartTime + mCost ) > date;
    }

    @Override
    public int getType()
    {
        return 32257;
    }

    @Override
    public String toString()
    {
        return "OPHopperModel{" +
                "mTaskid=" + mTaskid +
                ", mOp=" + mOp +
                ", mTimes=" + mTimes +
                ", mStartTime=" + mStartTime +
                ", mCost=" + mCost +
                '}';
    }
}
