/*
 * Checks raw byte buffers for audio container or frame signatures. containsKnownHeader searches
 * the whole buffer for any entry of knownHeaders at any offset. isId3Header and isAacOrMp4Header
 * inspect only fixed positions at the start of the buffer and take a caller-supplied length giving
 * how many bytes are valid.
 */
package com.dorvinia.lizhifm.sdk.platformtools.utils.audio;

public class AudioFormatDetector {

  // 判断是否是音频的头文件

  private static final byte[] id3Tag = new byte[]{'I', 'D', '3'};

  private static final byte[] mpegSyncFA = new byte[]{(byte) 0xff, (byte) 0xfa};

  private static final byte[] mpegSyncFB = new byte[]{(byte) 0xff, (byte) 0xfb};

  private static final byte[] mpegSyncFC = new byte[]{(byte) 0xff, (byte) 0xfc};

  private static final byte[] mpegSyncFD = new byte[]{(byte) 0xff, (byte) 0xfd};

  private static final byte[] mpegSyncFE = new byte[]{(byte) 0xff, (byte) 0xfe};

  private static final byte[] mpegSyncFF = new byte[]{(byte) 0xff, (byte) 0xff};

  private static final byte[] mpegSyncF2 = new byte[]{(byte) 0xff, (byte) 0xf2};

  private static final byte[] mpegSyncF3 = new byte[]{(byte) 0xff, (byte) 0xf3};

  private static final byte[] mpegSyncF4 = new byte[]{(byte) 0xff, (byte) 0xf4};

  private static final byte[] mpegSyncF5 = new byte[]{(byte) 0xff, (byte) 0xf5};

  private static final byte[] mpegSyncF6 = new byte[]{(byte) 0xff, (byte) 0xf6};

  private static final byte[] mpegSyncF7 = new byte[]{(byte) 0xff, (byte) 0xf7};

  private static final byte[] mpegSyncE2 = new byte[]{(byte) 0xff, (byte) 0xe2};

  private static final byte[] mpegSyncE3 = new byte[]{(byte) 0xff, (byte) 0xe3};

  private static final byte[] mpegSyncE4 = new byte[]{(byte) 0xff, (byte) 0xe4};

  private static final byte[] mpegSyncE5 = new byte[]{(byte) 0xff, (byte) 0xe5};

  private static final byte[] mpegSyncE6 = new byte[]{(byte) 0xff, (byte) 0xe6};

  private static final byte[] mpegSyncE7 = new byte[]{(byte) 0xff, (byte) 0xe7};

  private static final byte[] ftypBox = new byte[]{'f', 't', 'y', 'p'};


  /**
   * ftypBox is not in this list, so containsKnownHeader never matches it; only isAacOrMp4Header
   * uses it.
   */
  private static final byte[][] knownHeaders = new byte[][]{
      id3Tag,
      mpegSyncFA, mpegSyncFB, mpegSyncFC, mpegSyncFD, mpegSyncFE, mpegSyncFF,
      mpegSyncF2, mpegSyncF3, mpegSyncF4, mpegSyncF5, mpegSyncF6, mpegSyncF7,
      mpegSyncE2, mpegSyncE3, mpegSyncE4, mpegSyncE5, mpegSyncE6, mpegSyncE7
  };

  /**
   * Tries every start offset i and, for each header whose length still fits, compares byte by
   * byte, returning true at the first full match. For example, {0x00, 0xff, 0xfb} fails at offset
   * 0 and matches mpegSyncFB at offset 1. Null or empty data gives false.
   */
  public static final boolean containsKnownHeader(byte[] data) {
    boolean result = false;
    if (data != null) {
      for (int i = 0; i < data.length; i++) {
        for (int k = 0; k < knownHeaders.length; k++) {
          byte[] h = knownHeaders[k];
          if (h.length + i <= data.length) {
            for (int j = 0; j < h.length; j++) {
              byte c = data[i + j];
              if (c == h[j]) {
                if (h.length - 1 == j) {
                  result = true;
                  break;
                }
              } else {
                break;
              }
            }
            if (result) {
              break;
            }
          }
        }
        if (result) {
          return result;
        }
      }
    }
    return result;
  }

  // 判断是否是mp3的音频头
  public static boolean isId3Header(byte[] data, int length) {
    boolean result = true;
    // Null data or a length of 4 or less gives false; otherwise only data[0] to data[2] are read.
    if (data != null && length > 4) {
      // True if the buffer starts with the id3Tag bytes, or if data[0] is 0xff and data[1] has a
      // bit under mask 0x06 set. For example, 0xfb & 0x06 = 0x02 passes, while 0xf0 & 0x06 = 0
      // fails unless the ID3 prefix matched.
      if ((data[0] != id3Tag[0] || data[1] != id3Tag[1] || data[2] != id3Tag[2]) &&
          (data[0] != mpegSyncFF[0] || (data[1] & 0x06) == 0)) {
        result = false;
      }
    } else {
      result = false;
    }
    return result;
  }

  // 判断是否是AAC或MP4
  public static boolean isAacOrMp4Header(byte[] data, int length) {
    boolean result = true;
    if (data != null && length >= 10) {
      // True if any one of three tests passes: bytes 4 to 7 equal ftypBox; or data[0] is 0xff and
      // data[1] is 0xf0, 0xf1, 0xf8 or 0xf9; or bytes 0 to 3 equal the four values on the line
      // marked ADIF. Null data or a length under 10 gives false.
      if ((data[4] != ftypBox[0] || data[5] != ftypBox[1]
          || data[6] != ftypBox[2] || data[7] != ftypBox[3])   // MP4
          && (data[0] != mpegSyncFF[0] || // AAC
          (data[1] != (byte) 0xf1 && data[1] != (byte) 0xf0
              && data[1] != (byte) 0xf9 && data[1] != (byte) 0xf8))
          && (data[0] != 0x41 || data[1] != 0x44 || data[2] != 0x49 || data[3] != 0x46)) { // AAC(ADIF)
        result = false;
      }
    } else {
      result = false;
    }
    return result;
  }
}
