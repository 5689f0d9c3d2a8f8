/*
 * Singleton entry point for active-business network requests. Each method wraps its arguments in a
 * new scene object and passes it to createScene, which it inherits from BaseSceneWrapper.
 * createScene returns a SceneObservable typed by the matching protobuf response. The class keeps
 * no state beyond the single instance, so its methods do not depend on being called in any order.
 */
package com.dorvinia.lizhifm.activebusiness.common.api;

import com.dorvinia.lizhifm.activebusiness.common.models.network.scenes.NicknameCheckScene;
import com.dorvinia.lizhifm.activebusiness.common.models.network.scenes.PhoneNoPlatformBindCheckScene;
import com.dorvinia.lizhifm.activebusiness.common.models.network.scenes.PhoneNoPlatformBindScene;
import com.dorvinia.lizhifm.activebusiness.common.models.network.scenes.PushSwitchNeedOpenScene;
import com.dorvinia.lizhifm.activebusiness.common.models.network.scenes.RegisterFromChannelScene;
import com.dorvinia.lizhifm.activebusiness.common.models.network.scenes.SystemMsgSwitchScene;
import com.dorvinia.lizhifm.network.bind.PlatformBind;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.SceneObservable;
import com.dorvinia.lizhifm.network.scene.ITRequestPhoneNumStateScene;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;

/**
 * 活动业务场景的统一请求入口
 */
public class ActiveBusinessScenes extends BaseSceneWrapper {
   /**
    * The private constructor and the eagerly built static field below keep one shared instance,
    * created when the class loads.
    */
   private ActiveBusinessScenes() {
   }

   private static ActiveBusinessScenes instance = new ActiveBusinessScenes();

   public static ActiveBusinessScenes getInstance() {
      return instance;
   }

   /**
    * 注册上报渠道
    */
   public SceneObservable<LZActiveBusinessPtlbuf.ResponseRegisterFromChannel> getRegisterFromChannel() {
      // Takes no arguments. Each call builds a fresh RegisterFromChannelScene, so every returned
      // observable wraps its own scene object.
      return createScene(new RegisterFromChannelScene());
   }

   /**
    * 系统消息开关
    */
   public SceneObservable<LZActiveBusinessPtlbuf.ResponseSystemMsgSwitch> getSystemMsgSwitch(int systemMsgSwitch) {
      // The switch value is passed through as it is; no range is checked here.
      return createScene(new SystemMsgSwitchScene(systemMsgSwitch));
   }

   /**
    * @param pageType 需要打开push弹窗，上报位置
    */
   public SceneObservable<LZActiveBusinessPtlbuf.ResponsePushSwitchNeedOpen> getPushSwitchNeedOpen(int pageType) {
      return createScene(new PushSwitchNeedOpenScene(pageType));
   }

   /**
    * 手机号无平台绑定
    */
   public SceneObservable<LZActiveBusinessPtlbuf.ResponsePhoneNoPlatformBind> getPhoneNoPlatformBind(String phoneNumber, String verificationCode, String platformToken, PlatformBind platformType) {
      // Phone number, verification code, platform token and PlatformBind type go into the scene in
      // that order, unvalidated.
      return createScene(new PhoneNoPlatformBindScene(phoneNumber, verificationCode, platformToken, platformType));
   }

   /**
    * 手机号无平台绑定校验
    */
   public SceneObservable<LZActiveBusinessPtlbuf.ResponsePhoneNoPlatformBindCheck> getPhoneNoPlatformBindCheck(String phoneNumber, PlatformBind platformType) {
      return createScene(new PhoneNoPlatformBindCheckScene(phoneNumber, platformType));
   }

   /**
    * 检测昵称是否合法
    */
   public SceneObservable<LZActiveBusinessPtlbuf.ResponseNicknameCheck> getNicknameCheck(String nickname) {
      // The nickname is forwarded unchanged, and any judgement comes back in
      // ResponseNicknameCheck.
      return createScene(new NicknameCheckScene(nickname));
   }

   /**
    * 获取手机号状态，type表示场景类型
    */
   public SceneObservable<LZUserCommonPtlbuf.ResponsePhoneNumState> getPhoneNumState(String phoneNum, int type) {
      // Unlike the others, this method builds ITRequestPhoneNumStateScene from the shared network
      // package and yields a LZUserCommonPtlbuf response; type is forwarded unchanged.
      return createScene(new ITRequestPhoneNumStateScene(phoneNum, type));
   }
}
