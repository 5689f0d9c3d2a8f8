/*
 * Turns text values into Android resource ids, strings, colors and View visibility constants. A
 * resource reference must look like "@type/name", and any value that cannot be resolved falls back
 * to the caller's default.
 */
package com.dorvinia.lizhifm.sdk.platformtools;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;

public class ViewResources
{  
  public static int resolveResourceId(Context context, String resourceName)
  {
    int result = 0;
    if (!StringUtils.isEmpty(resourceName))
    {
      if (resourceName.charAt(0) == '@')
      {
        try
        {
          Resources resources = context.getResources();
          // Always 0 here, since the first character was just checked to be '@'.
          int index1 = resourceName.indexOf('@');
          int index2 = resourceName.indexOf('/');
          if ((index1 >= 0) && (index2 >= 0))
          {
            // "@type/name"
            result = resources.getIdentifier(resourceName.substring(index2 + 1), resourceName.substring(index1 + 1, index2), context.getPackageName());
          }
        }
        catch (Exception e)
        {
          LogUtils.error(e);
        }
      }
    }
    return result;
  }
  
  
  public static String resolveString(Context context, String resourceName, String defResourceName)
  {
    int resourceId = resolveResourceId(context, resourceName);
    // Resource id 0 means not found, so it selects the default string.
    if (resourceId > 0)
    {
      return context.getResources().getString(resourceId);
    }
    else
    {
      return defResourceName;
    }
  }
  
  
  /**
   * Tries a resource reference first, then a '#' color literal such as "#FF0000", then the default
   * color. A malformed literal makes Color.parseColor throw IllegalArgumentException, which is not
   * caught here.
   */
  public static int resolveColor(Context context, String key, int defColor)
  {
    int color = resolveResourceId(context, key);
    if (color > 0)
    {
      color = context.getResources().getColor(color);
    }
    else
    {
      if (!StringUtils.isEmpty(key) && key.charAt(0) == '#')
      {
        color = Color.parseColor(key);
      }
      else
      {
        color = defColor;
      }  
    }
    return color;
  }
   
  public static int parseVisibility(String vis)
  {
    // Matching is case-sensitive, so null, empty, "gone" and any unknown value such as "Visible"
    // all give GONE.
    if (StringUtils.isEmpty(vis) || vis.equals("gone"))
    {
      return  View.GONE;
    }
    else if (vis.equals("visible"))
    {
      return  View.VISIBLE;
    }
    else if (vis.equals("invisible"))
    {
      return  View.INVISIBLE;
    }
    else
    {
      return  View.GONE;
    }
  }

}
