package com.dorvinia.lizhifm.sdk.platformtools;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Common utilities methods for Strings.
 */
public class StringUtils
{
  private static final Pattern PARENTHESIS_PATTERN = Pattern.compile("\\(([a-zA-Z0-9\u4E00-\u9FBB!\\?]+)\\)");
  
  /**
   * Is null or empty.
   */
  public static boolean isNullOrEmpty(String s)
  {
    return (s == null) || (s.length() <= 0);
  }

  /**
   * Convert the string val from null to empty.
   */
  public static String nullToEmpty(String s)
  {
    return defaultIfEmpty(s, "");
  }

  /**
   * Returns either the passed in String, or if the String is empty, the value of defaultStr.
   */
  public static String defaultIfEmpty(String str, String defaultStr)
  {
    return isNullOrEmpty(str) ? defaultStr : str;
  }

  /**
   * Return a string to represent the duration, and the format is "mm:ss"
   * @param duration
   * @return
   */
  public static String formatSeconds(long duration)
  {
    // duration is in seconds, for example 125 gives "02:05". Minutes are not capped, so 3725 gives
    // "62:05".
    return String.format("%02d:%02d", duration/60, duration % 60);
  }

  /**
   * Return a string to represent the duration, and the format is "HH:mm:ss" or "mm:ss"
   * @param duration
   * @return
   */
  public static String formatDuration(long duration)
  {
    if (duration >= 3600)
    {
      // For example, 3725 gives "01:02:05".
      return String.format("%02d:%02d:%02d", duration/3600, duration%3600/60, duration % 60);
    }
    else
    {
      return formatSeconds(duration);
    }
  }
  
  /**
   * Return a string to represent the datetime range
   */
  public static String formatDateRange(long startTime, long endTime)
  {
    LogUtils.debug("TextUtils formatTime startTime=%s,endTime=%s", startTime, endTime);

    Date startDate = new Date(startTime);
    Date endDate = new Date(endTime);
    // Formatters are created per call and use the default locale and time zone. The end shows only
    // the time, so a range past midnight shows no end date.
    SimpleDateFormat sdfStart = new SimpleDateFormat("M月d日 HH:mm");
    SimpleDateFormat sdfEnd = new SimpleDateFormat("HH:mm");
    return sdfStart.format(startDate) + " - " + sdfEnd.format(endDate);
  }
  
  /**
   * Same result as isNullOrEmpty.
   */
  public static boolean isEmpty(String string)
  {
    if (string == null || string.length() <= 0)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  /**
   * Convert the byte array to string.
   */
  public static String bytesToString(byte[] bytes)
  {
    String ret = "";
    if ((bytes != null) && (bytes.length > 0))
    {
      StringBuffer sb = new StringBuffer();
      sb.append("[");
      for (int i = 0; i < bytes.length; ++i)
      {
        // Each byte is shown as an unsigned decimal padded to at least two digits, so {5, -1}
        // gives "[05,255]". Null or empty input gives "".
        String t = Integer.toString((bytes[i] & 0xFF));
        if (t.length() == 1)
        {
          t = "0" + t;
        }
        sb.append(t);
        if (i < bytes.length - 1)
        {
          sb.append(",");
        }
      }
      sb.append("]");
      ret = sb.toString();
    }

    return ret;
  }

  /**
   * Format the size of file to string;
   */
  public static String formatFileSize(long size)
  {
    String ret;
    // Uses 1024-based units, and anything under 1 MB is shown in KB, for example 512 gives
    // "0.5KB". The decimal separator follows the default locale.
    if (size >= (1024 * 1024 * 1024))
    {
      ret = String.format("%.1fGB", (size / (1024.0 * 1024 * 1024)));
    }
    else if (size >= (1024 * 1024))
    {
      ret = String.format("%.1fMB", (size / (1024.0 * 1024)));
    }
    else
    {
      ret = String.format("%.1fKB", (size / 1024.0));
    }
    return ret;
  }

  /**
   * 计数不足万显示原数字，超过1万以上的显示的为*.*W 或 *W
   * @param number   传入的数字
   * @return  输出*.*W 或 *W
   */
  public static String formatCountCn(long number)
  {
    try
    {
      // Under 10000 the number is returned as is. Up to 100000000 it is shown in 万 with one
      // decimal, and ".0" is dropped, so 15000 gives "1.5万" and 20000 gives "2万". Above that, 亿
      // plus rounded 万 is used, so 123456789 gives "1亿2346万".
      if(number < 10000)
      {
        return String.valueOf(number);
      }
      else if(number >= 10000 && number < 100000000)
      {
        float fMyNumber1 = (new BigDecimal(number / 10000.0f).setScale(1,
            BigDecimal.ROUND_HALF_UP)).floatValue();
        if (fMyNumber1 >= 10000)
        {
          return "1亿0万";
        }
        int iMyNumber2 = (new BigDecimal(number / 10000.0f).setScale(0,
            BigDecimal.ROUND_HALF_UP)).intValue();
        return (fMyNumber1 == iMyNumber2) ? iMyNumber2 + "万" : fMyNumber1 + "万";
      }
      else
      {
        long numberYi = number / 100000000;
        int myNumberYi = (new BigDecimal(numberYi)).intValue();
        long numberWan = number % 100000000;
        int myNumberWan = (new BigDecimal(numberWan / 10000.0f).setScale(0, BigDecimal.ROUND_HALF_UP)).intValue();
        if (myNumberWan >= 10000)
        {
          return (myNumberYi + 1) + "亿0万";
        }
        return myNumberYi + "亿" + myNumberWan + "万";
      }
    }
    catch(StringIndexOutOfBoundsException e)
    {
      LogUtils.error(e);
      return String.valueOf(number);
    }
  }

  public static String formatCount(long number)
  {
    try
    {
      // Same as formatCountCn, but the plain-number range reaches 99999, so 100000 gives "10万".
      if (number < 100000)
      {
        return String.valueOf(number);
      }
      else if ((number >= 100000) && (number < 100000000))
      {
        float fMyNumber1 = (new BigDecimal(number / 10000.0f).setScale(1, BigDecimal.ROUND_HALF_UP)).floatValue();
        if (fMyNumber1 >= 10000)
        {
          return "1亿0万";
        }
        int iMyNumber2 = (new BigDecimal(number / 10000.0f).setScale(0, BigDecimal.ROUND_HALF_UP)).intValue();
        return (fMyNumber1 == iMyNumber2) ? iMyNumber2 + "万" : fMyNumber1 + "万";
      }
      else
      {
        long numberYi = number / 100000000;
        int iMyNumberYi = (new BigDecimal(numberYi)).intValue();
        long numberWan = number % 100000000;
        int iMyNumberWan = (new BigDecimal(numberWan / 10000.0f).setScale(0, BigDecimal.ROUND_HALF_UP)).intValue();
        if (iMyNumberWan >= 10000)
        {
          return (iMyNumberYi + 1) + "亿0万";
        }
        return iMyNumberYi + "亿" + iMyNumberWan + "万";
      }
    }
    catch (StringIndexOutOfBoundsException e)
    {
      LogUtils.error(e);
      return String.valueOf(number);
    }
  }

  /**
   * Build email suggestions by appending common domains to the part before "@".
   */
  public static String[]  suggestEmailDomains(CharSequence part) 
  {
    String[]  def = new String[] {"@qq.com", "@163.com", "@126.com", "@gmail.com", "@hotmail.com", "@sina.com", "@foxmail.com", "@sohu.com"};
    
    for (int i = 0; i < def.length; ++ i )
    {
      if(part.toString().contains("@"))
      {
        def[i] = part.toString().substring(0, part.toString().indexOf("@")) + def[i];
      }
      else
      {
        def[i] = part.toString() + def[i];
      }
    }
    
    return def;    
  }
  
  /**
   * Use * mask the phone.
   */
  public static String maskPhone(String phone)
  {
    String phoneStr = phone;
    if (!isNullOrEmpty(phoneStr))
    {
      if (phoneStr.contains("-"))
      {
        // Only the text after the first '-' is kept and masked, so the prefix does not appear in
        // the result.
        phoneStr = phoneStr.substring(phoneStr.indexOf("-") + 1);
      }

      LogUtils.debug("TextUtils phoneStr=%s", phoneStr);
      
      // Mask the middle part, keeping a third of the length at each end
      int phoneLength = phoneStr.length();
      // floor(n/3) characters are kept at each end. "13812345678" has 11 characters, keeps 3 and
      // 3, and gives "138*****678". Input under 3 characters is fully masked.
      int splitCount = phoneLength / 3;
      String maskStr = "";
      for (int i = 0; i < phoneLength - splitCount * 2; i++)
      {
        maskStr += "*";
      }
      phone = phoneStr.substring(0, splitCount) + maskStr + phoneStr.substring(phoneStr.length() - splitCount);
    }
    return phone;
  }
  
  /**
   * Format number to use thousand separator.
   * (eg: 1234 => 1,234, 1234567 => 1,234,567)
   * 
   * @return String
   */
  public static String formatThousands(int number)
  {
    String pattern = "###,###,###";
    DecimalFormat df = new DecimalFormat(pattern);
    // Digits are grouped in threes and negatives keep a leading minus. The separator follows the
    // default locale.
    return df.format(number);
  }
  
  
  public static Map<String, String> parseQueryString(String queryString)
  {
    // Empty or null input returns an immutable empty map. Otherwise a new HashMap is returned.
    Map<String, String> map = Collections.emptyMap();
    
    if (StringUtils.isEmpty(queryString))
    {
      return map;
    }
    
    String[] params = queryString.split("&");
    
    map = new HashMap<String, String>();
    for (String param : params) 
    {
      // Each pair is split at the first '='. A later duplicate key overwrites an earlier one. A pair like
      // "a" or "a=" gets an empty value. In "a=b=c", the value is "b=c".
      String[] pair = param.split("=", 2);
      map.put(pair[0], pair.length > 1 ? pair[1] : "");
    }
    
    return map;
  }
}
