/*
 * Callback run when an HTTP connection opens. It records the response status under respCode in the
 * shared JSON object and, only for status 200, reads the whole body as a string into respContent.
 */
package com.dorvinia.lizhifm.activities.settings;

import com.dorvinia.lizhifm.common.base.utils.IoUtils;
import com.dorvinia.lizhifm.sdk.platformtools.http.PlatformHttpUtils;

import java.net.HttpURLConnection;

import org.json.JSONObject;

class FeedBackActivity$2$1
  implements PlatformHttpUtils.OnUrlConnectionOpenListener
{
  final FeedBackActivity$2 this$1;
  final JSONObject json;

  FeedBackActivity$2$1(FeedBackActivity$2 outer, JSONObject json)
  {
    this.this$1 = outer;
    this.json = json;
  }

  public void onUrlConnnectionOpen(HttpURLConnection connection)
    throws Exception
  {
    int responseCode = connection.getResponseCode();
    this.json.put("respCode", responseCode);
    // Any other status leaves respContent unset, so readers of the JSON must treat it as optional.
    if (responseCode == 200)
    {
      String content = IoUtils.streamToString(connection.getInputStream());
      this.json.put("respContent", content);
    }
  }
}
