/*
 * Declares the listener callbacks a short-recording engine reports through and the set of voice
 * effect types a recording can be processed with. The effect type is an enum that can travel in a
 * Parcel: it writes its int value and reads it back by indexing the declared values, so the two
 * must stay in step.
 */
package com.dorvinia.lizhifm.record.shortrecord;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds only nested types here, so it is used as a namespace for the listener interface and the
 * effect enum.
 */
public class ShortRecordEngine
{
  /** Messages Interface */
  public interface ShortRecordEngineListener
  {
    /** Engine player time callback */
    public void onShortRecordEnginePlayerPos(long curPlayTimeInMs);

    /** Engine record max time callback */
    public void onShortRecordEngineDidRecordtoMaxTime();

    /** Engine record stopped time callback */
    public void onShortRecordEngineDidRecordStopped();

    /** Engine save recorded file callback */
    public void onShortRecordEngineDidSaveFinish();
    
    /** Engine replay current recorded file callback */
    public void onShortRecordEngineDidReplayFinish();

    /** Can not find record file error callback */
    public void onRecordFileLostError();

    /** Record permission is prohibited callback */
    public void onRecordPermissionProhibited();
  }

  /** Process voice effects type */
  public enum ShortRecordType implements Parcelable
  {
    /**
     * Each constant's int value equals its declaration position (0 through 10), which
     * createFromParcel relies on; adding or reordering constants must keep that true or parcels
     * will decode to the wrong effect.
     */
    ProceessEffectTypeDefault(0),
    ProceessEffectTypeMinion(1),
    ProceessEffectTypeFatboy(2),
    ProceessEffectTypeLuoli(3),
    ProceessEffectTypeGanmao(4),
    ProceessEffectTypeMan(5),
    ProceessEffectTypeWomen(6),
    ProceessEffectTypeMusicMelody(7),
    ProceessEffectTypeShuiren(8),
    ProceessEffectTypeHunaoxiaoma(9),
    ProceessEffectTypeNaoheiban(10);

    /**
     * The value sent across a Parcel; it is not the ordinal, though the two currently match.
     */
    private int mValue;

    private ShortRecordType(int id)
    {
      mValue = id;
    }

    @Override
    public int describeContents()
    {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
      // Only the int value is written, so the reader must turn that int back into a constant; see
      // readFromParcel.
      dest.writeInt(mValue);
    }

    public static final Parcelable.Creator<ShortRecordType> CREATOR =
        new Creator<ShortRecordType>()
        {

          @Override
          public ShortRecordType[] newArray(int size)
          {
            return createArray(size);
          }

          @Override
          public ShortRecordType createFromParcel(Parcel source)
          {
            return readFromParcel(source);
          }

          public ShortRecordType readFromParcel(Parcel in)
          {
            int result = in.readInt();
            // Indexes values() by the read int, so a value of 3 yields the fourth declared
            // constant; an int outside 0 to 10 throws ArrayIndexOutOfBoundsException.
            return ShortRecordType.values()[result];
          }

          public ShortRecordType[] createArray(int size)
          {
            return new ShortRecordType[size];
          }
        };
  }

}
