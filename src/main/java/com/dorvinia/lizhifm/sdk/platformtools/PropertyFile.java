package com.dorvinia.lizhifm.sdk.platformtools;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * Read or Write property file tool
 *
 */
public class PropertyFile
{
  /**
   * Every static call builds a new instance and reloads the whole file. Nothing is cached between
   * calls.
   */
  private Properties properties = null;
  private String filePath = null;

  /**
   * Constructor with File Path
   * @param filePath The path of file, NonNull
   */
  private PropertyFile(String filePath)
  {
    this.properties = new Properties();
    this.filePath = filePath;
    try
    {
      // A missing or unreadable file is only logged and leaves properties empty, so reads return
      // null or the default.
      FileInputStream inputStream = new FileInputStream(filePath);
      try
      {
        this.properties.load(inputStream);
      }
      finally
      {
        inputStream.close();
      }
    }
    catch (Exception e)
    {
      LogUtils.error(e, "Read File:%s Failed.", filePath);
    }
  }

  /**
   * Static function to read long type
   * value by key from a property file
   *
   * @param filePath The path of file, NonNull
   * @param key The name of values on file, NonNull
   * @param defValue The value returned when the key is missing or not a long
   * @return read value, or defValue.
   */
  public static long readLongProperty(String filePath, String key, long defValue)
  {
    PropertyFile propertiesFile = new PropertyFile(filePath);
    // Null here means the key is absent or its text is not a valid long.
    Long ret = propertiesFile.getLongValue(key);
    if (ret != null)
    {
      return ret.longValue();
    }
    return defValue;
  }

  /**
   * Private function to read a String type value by key from a property file
   *
   * Call this function after construction new PropertiesFile Instance.
   * @see PropertyFile
   *
   * @param key The name of values on file, NonNull
   * @return String value, may be null.
   */
  private String getProperty(String key)
  {
    String ret = null;
    if (this.properties != null)
    {
      // An absent key gives null rather than an empty string.
      if (this.properties.containsKey(key))
      {
        ret = this.properties.getProperty(key);
      }
    }
    return ret;

  }

  /**
   * Static function to read String type
   * value by key from a property file
   *
   * @param filePath The path of file, NonNull
   * @param key The name of values on file, NonNull.
   * @return read value, String type, may be null.
   */
  public static String readStringProperty(String filePath, String key)
  {
    PropertyFile propertiesFile = new PropertyFile(filePath);
    String ret = propertiesFile.getProperty(key);
    return ret;
  }

  /**
   * Static function to write String type value to a property file
   *
   * @param filePath The path of file, NonNull
   * @param key The name of value on file, NonNull.
   * @param value The value to write.
   */
  public static boolean writeStringProperty(String filePath, String key, String value)
  {
    // The write stores every property loaded by the constructor plus this key. If the load failed,
    // the file ends up holding only this key.
    PropertyFile propertiesFile = new PropertyFile(filePath);
    return propertiesFile.setProperty(key, value);
  }

  /**
   * Private function to get a long value from key of propertiesFile
   * @param key The name of value on file, NonNull.
   * @return The value, may be null.
   */
  private Long getLongValue(String key)
  {
    Long ret = null;
    String retString = this.getProperty(key);
    if (retString != null)
    {
      try
      {
        // For example, "42" gives 42, while " 42" or "4.2" throw and leave null.
        ret = Long.parseLong(retString);
      }
      catch(Exception e)
      {
        LogUtils.debug("getLongValue ParseLong :%s Failed.", retString);
      }
    }
    return ret;
  }

  /**
   * Private function to Save a property to a property file
   * @param key The name of property
   * @param value The value of property
   * @return Success or Failure
   */
  private boolean setProperty(String key, String value)
  {
    boolean ret = true;
    try
    {
      // Opening the stream truncates the file before store() writes the full property set back.
      FileOutputStream outputStream = new FileOutputStream(this.filePath);
      try
      {
        this.properties.setProperty(key, value);
        // Even with an empty comment, store() puts a comment line and a timestamp line at the top.
        this.properties.store(outputStream, "");
      }
      finally
      {
        outputStream.close();
      }
    }
    catch(Exception e)
    {
      LogUtils.error(e, "Write File:%s Failed.", this.filePath);
      ret = false;
    }

    return ret;
  }

  /**
   * Static function to write long type value to a property file
   *
   * @param filePath The path of file, NonNull
   * @param key The name of value on file, NonNull.
   * @param value The value to write.
   */
  public static boolean writeLongProperty(String filePath, String key, long value)
  {
    // Stored as decimal text, which readLongProperty parses back.
    return new PropertyFile(filePath).setProperty(key, String.valueOf(value));
  }
}
