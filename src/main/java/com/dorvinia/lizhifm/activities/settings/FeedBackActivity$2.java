package com.dorvinia.lizhifm.activities.settings;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.http.PlatformHttpUtils;

import org.json.JSONObject;

import java.util.Map;

/**
 * Posts the feedback form; FeedBackActivity$2$1 records the reply's status and body in the JSON
 * object handed back to the screen (left without a status when the post fails).
 */
class FeedBackActivity$2
  implements Runnable
{
  final FeedBackActivity this$0;
  private final Map<String, String> params;

  FeedBackActivity$2(FeedBackActivity activity, Map<String, String> params)
  {
    this.this$0 = activity;
    this.params = params;
  }

  public void run()
  {
    JSONObject json = new JSONObject();
    try
    {
      PlatformHttpUtils.post(FeedBackActivity.feedbackUrl(), PlatformHttpUtils.getUserAgent("feedback"), null,
          this.params, new FeedBackActivity$2$1(this, json));
    }
    catch (Exception e)
    {
      LogUtils.error(e);
    }
    this.this$0.onFeedbackSent(json);
  }
}
