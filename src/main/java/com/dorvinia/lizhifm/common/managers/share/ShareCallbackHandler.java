/*
 * Receives share outcome callbacks and turns each into a Message for its own Handler. The Message
 * uses what 1; arg1 is 1 for success, 2 for failure and 3 for cancel; arg2 is the platform id; obj
 * is an optional ShareMessage. Success and failure also report a tracking event built from the
 * provider's share data, and success additionally requests the share state. handleMessage later
 * shows the matching toast. When a ShareMessage is present on success, it also sends a
 * ShareVoiceScene, bumps the cached voice's share count and posts that voice's property
 * notification.
 */
package com.dorvinia.lizhifm.common.managers.share;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.base.tracker.EventTracker;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceStorage;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.share.provider.VoiceShareProvider;
import com.dorvinia.lizhifm.common.network.scene.ShareVoiceScene;
import com.dorvinia.lizhifm.network.NetCoreManager;
import com.dorvinia.lizhifm.network.rxscene.model.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.model.SceneResult;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;
import com.dorvinia.lizhifm.share.IThirdPlatformManager;
import com.dorvinia.lizhifm.share.ShareViewAndDataProvider;
import com.dorvinia.lizhifm.share.ThirdPlatform;

import java.util.HashMap;

/**
 * 分享回调Handler
 */
public class ShareCallbackHandler implements Handler.Callback, IThirdPlatformManager.OnShareCallback {

  /**
   * May be null; handleMessage skips every toast in that case.
   */
  private Context context;
  private Handler handler;

  public ShareCallbackHandler(Context context) {
    this.context = context;
    // Created without a Looper argument, so the Handler binds to the constructing thread's looper,
    // and handleMessage runs on that thread whatever thread the callbacks arrive on.
    this.handler = new Handler(this);
  }

  @Override
  public void onShareSucceeded(int platId, ShareViewAndDataProvider viewAndDataProvider,
      String type) {
    LogUtils.debug("tester platId = %s, text = %s", platId, type);
    // A negative platform id produces no message, no tracking event and no share-state request.
    if (platId >= 0) {
      Message message = handler.obtainMessage();
      message.what = 1;
      message.arg1 = 1;
      message.arg2 = platId;
      // obj is set only for a VoiceShareProvider; any other provider leaves it null, so
      // handleMessage shows the toast but sends no voice share scene.
      if (viewAndDataProvider != null && viewAndDataProvider instanceof VoiceShareProvider) {
        long voiceId = ((VoiceShareProvider) viewAndDataProvider).getVoiceId();
        message.obj = new ShareMessage(voiceId, type);
      }
      if (viewAndDataProvider != null && viewAndDataProvider.getShareData(platId) != null) {
        HashMap<String, String> shareInfo = viewAndDataProvider.getShareData(platId);
        // The share id comes from the "id" entry via getShareId, and true marks the event as a
        // success.
        EventTracker.reportShareResult(context, "EVENT_SHARE_INFO",
            shareInfo.get("keysharetype"),
            getShareId(shareInfo),
            shareInfo.get("url"), true,
            platId, 0, null, 1);
      }
      reportShareState(platId);

      handler.sendMessage(message);
    }
  }

  /**
   * Parses the "id" entry, for example "123" gives 123, while a missing, empty or non-numeric
   * value such as "abc" gives 0.
   */
  private long getShareId(HashMap<String, String> shareData) {
    long shareId = 0;
    if (shareData != null) {
      String id = shareData.get("id");
      if (!StringUtils.isNullOrEmpty(id)) {
        try {
          shareId = Long.parseLong(id);
        } catch (Exception ignore) {
        }
      }
    }
    return shareId;
  }

  public void reportShareState(int plat) {
    // Platform id 21 is skipped; for other ids the request is sent and its response is ignored.
    if (plat != 21) {
      ShareStateSceneWrapper scene = ShareStateSceneWrapper.getInstance();
      scene.requestShareState(0).send()
          .subscribe(new SceneObserver<SceneResult<LZActiveBusinessPtlbuf.ResponseShareState>>() {
            @Override
            public void onSucceed(SceneResult<LZActiveBusinessPtlbuf.ResponseShareState> result) {
            }
          });
    }
  }

  @Override
  public void onShareFailed(int plaid, ShareViewAndDataProvider viewAndDataProvider, String type) {
    LogUtils.debug("ShareCallback onShareFailed");
    Message message = handler.obtainMessage();
    message.what = 1;
    message.arg1 = 2;
    message.arg2 = plaid;
    if (viewAndDataProvider != null && viewAndDataProvider instanceof VoiceShareProvider) {
      long voiceId = ((VoiceShareProvider) viewAndDataProvider).getVoiceId();
      message.obj = new ShareMessage(voiceId, type);
    }
    if (viewAndDataProvider != null && viewAndDataProvider.getShareData(plaid) != null) {
      HashMap<String, String> shareInfo = viewAndDataProvider.getShareData(plaid);
      try {
        EventTracker.reportShareResult(context, "EVENT_SHARE_INFO",
            shareInfo.get("keysharetype"),
            getShareId(shareInfo),
            shareInfo.get("url"), false,
            plaid, 0, null, 1);
      } catch (Exception e) {
        LogUtils.error(e);
      }
    }
    handler.sendMessage(message);
  }

  @Override
  public void onShareCanceled(int plaid, ShareViewAndDataProvider viewAndDataProvider, String type) {
    LogUtils.debug("ShareCallback onShareCanceled");
    Message message = handler.obtainMessage();
    message.what = 1;
    message.arg1 = 3;
    message.arg2 = plaid;
    if (viewAndDataProvider != null && viewAndDataProvider instanceof VoiceShareProvider) {
      long voiceId = ((VoiceShareProvider) viewAndDataProvider).getVoiceId();
      message.obj = new ShareMessage(voiceId, type);
    }
    handler.sendMessage(message);
  }

  @Override
  public boolean handleMessage(Message message) {
    if (message != null) {
      switch (message.what) {
        case 1:
          switch (message.arg1) {
            case 1:
              // Platform id 21 gets no success toast, consistent with reportShareState skipping
              // it.
              if (context != null && message.arg2 != 21) {
                ToastUtils.showToast(context,
                    context.getResources().getString(R.string.toast_share_succ));
              }

              if (message.obj != null) {
                final ThirdPlatform thirdPlatform = ShareManager.getThirdPlatformManager()
                    .getPlatform(message.arg2);
                if (thirdPlatform != null) {
                  // thirdPlatform is already known to be non-null here, so the token is always the
                  // value getToken returns.
                  String token = thirdPlatform != null ? thirdPlatform.getToken() : "";
                  ShareMessage shareMessage = (ShareMessage) message.obj;
                  ShareVoiceScene scene =
                      new ShareVoiceScene(
                          shareMessage.voiceId,
                          shareMessage.shareText,
                          thirdPlatform.getId(),
                          token, null
                      );
                  NetCoreManager.getCore().send(scene);

                  // Only a voice found in VoiceStorage is updated. For example, a sharedCount of 5
                  // becomes 6, and observers registered under that voice's property key are told
                  // to refresh.
                  final Voice voice = VoiceStorage.getInstance()
                      .getVoice(shareMessage.voiceId);
                  if (voice != null) {
                    voice.exProperty.sharedCount++;
                    NotificationCenter.getInstance().postNotification(
                        Voice.propertyNotificationKey(shareMessage.voiceId));
                  }
                }
              }
              break;
            case 2:
              if (context != null) {
                // The toast is chosen by the simple class name of message.obj. Any other name, or a
                // null obj, gets the generic failure toast.
                String exceptionName =
                    message.obj != null ? message.obj.getClass().getSimpleName() : "";
                if ("WechatClientNotExistException".equals(exceptionName)
                    || "WechatTimelineNotSupportedException".equals(exceptionName)) {
                  ToastUtils.showToast(context, context.getResources()
                      .getString(R.string.wechat_client_inavailable));
                } else if ("GooglePlusClientNotExistException".equals(exceptionName)) {
                  ToastUtils.showToast(context, context.getResources()
                      .getString(R.string.google_plus_client_inavailable));
                } else if ("QQClientNotExistException".equals(exceptionName)) {
                  ToastUtils.showToast(context, context.getResources()
                      .getString(R.string.qq_client_inavailable));
                } else {
                  ToastUtils.showToast(context, context
                      .getResources().getString(R.string.toast_share_fail));
                }
              }
              break;
            case 3:
              if (context != null) {
                ToastUtils.showToast(context, context.getResources()
                    .getString(R.string.share_cancel_toast));
              }
              break;
          }
          break;
      }
    }
    return true;
  }

  /**
   * Carries the voice id and share text from the callbacks to handleMessage through Message.obj.
   */
  static class ShareMessage {

    long voiceId;
    String shareText;

    public ShareMessage(long voiceId, String text) {
      this.voiceId = voiceId;
      this.shareText = text;
    }
  }
}
