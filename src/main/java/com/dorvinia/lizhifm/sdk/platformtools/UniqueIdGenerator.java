package com.dorvinia.lizhifm.sdk.platformtools;

/**
 *  Generate a unique id sequence
 *  
 */
public class UniqueIdGenerator 
{   
  private static long sequence = 0;         
  private static long lastTimeMillis = 0; 
  
  public static synchronized long nextId()
  {
    long millisecond = System.currentTimeMillis();
    // The id is lastTimeMillis*100 + sequence, so the third call at 1000 ms gives 100002. The sequence
    // resets only once the clock passes lastTimeMillis by more than sequence/100 ms. A burst over
    // 100 ids keeps counting instead of restarting at 0.
    if (millisecond > lastTimeMillis + sequence / 100)
    {
      sequence = 0;
      lastTimeMillis = millisecond;
    }
    else
    {
      ++ sequence;
    }
    

    return lastTimeMillis * 100 + sequence;
  }
}
