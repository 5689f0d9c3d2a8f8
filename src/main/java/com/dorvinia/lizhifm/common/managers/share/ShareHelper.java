/*
 * Opens the third-party share panel for a voice. Both methods look up the voice in VoiceStorage
 * and share only when it is found. They pass the platform list from the host module and a
 * VoiceShareProvider for the voice. shareVoiceWithCheck additionally requires a positive id and a
 * context, and rejects certain entrance values.
 */
package com.dorvinia.lizhifm.common.managers.share;

import android.text.TextUtils;

import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceStorage;
import com.dorvinia.lizhifm.common.base.router.ModuleServiceUtil;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.managers.share.provider.VoiceShareProvider;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.share.IThirdPlatformManager;

public class ShareHelper {

  /**
   * 分享
   * @param context
   * @param voiceId
   * @param isFree
   */
  public static void shareVoice(final BaseActivity context, final long voiceId,
      final boolean isFree) {
    // Proceeds when either condition holds; for example voiceId 0 with a non-null context still
    // reaches the storage lookup, where a missing voice stops it.
    if (voiceId > 0 || context != null) {
      final IThirdPlatformManager manager = ShareManager.getThirdPlatformManager();
      final Voice voice = VoiceStorage.getInstance().getVoice(voiceId);
      LogUtils.debug("share voice=%s,name=%s", voice, voice != null ? voice.name : "");
      if (voice != null) {
        manager.share(context, ModuleServiceUtil.HostService.hostModule.getShareListAbTestPlatforms(true),
            new VoiceShareProvider(context, voiceId, isFree));
      }
    }
  }

  /**
   * 分享,增加了几个校验
   * @param context
   * @param voiceId
   * @param isFree
   * @param entrance 入口
   * @param cid
   * @param emotionType
   * @param emotionId
   */
  public static void shareVoiceWithCheck(final BaseActivity context, final long voiceId,
      final boolean isFree, int entrance, String cid, String emotionType, long emotionId) {
    // Both a positive id and a non-null context are required here.
    if (voiceId > 0 && context != null) {
      final IThirdPlatformManager manager = ShareManager.getThirdPlatformManager();
      final Voice voice = VoiceStorage.getInstance().getVoice(voiceId);
      LogUtils.debug("share voice=%s,name=%s", voice, voice != null ? voice.name : "");
      // Entrance 2 never shares. Entrance 1 shares only when cid is empty or emotionId is at most
      // 0, so entrance 1 with cid "c" and emotionId 5 does nothing, while entrance 0 shares
      // whenever the voice exists.
      if (voice != null && (entrance != 1 || TextUtils.isEmpty(cid) || emotionId <= 0)
          && entrance != 2) {
        manager.share(context, ModuleServiceUtil.HostService.hostModule.getShareListAbTestPlatforms(false),
            new VoiceShareProvider(context, voiceId, isFree));
      }
    }
  }
}
