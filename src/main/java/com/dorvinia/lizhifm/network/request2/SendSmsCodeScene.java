/*
 * Pairs SendSmsCodeRequest with SendSmsCodeResult under getOP value 27, binding the base class's
 * type parameter to ResponseSendSMSCode.
 */
package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.request.SendSmsCodeRequest;
import com.dorvinia.lizhifm.network.response.SendSmsCodeResult;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;

public class SendSmsCodeScene
  extends BaseSceneReqResp<LZUserCommonPtlbuf.ResponseSendSMSCode>
{
  /**
   * Built with the scene and returned unchanged by each newRequest call, so state set on it stays
   * across calls.
   */
  private SendSmsCodeRequest request = new SendSmsCodeRequest();
  private SendSmsCodeResult response = new SendSmsCodeResult();
  
  @Override
  public int getOP()
  {
    return 27;
  }
  
  @Override
  public String getUri()
  {
    return null;
  }
  
  @Override
  protected BaseRequest newRequest()
  {
    return this.request;
  }
  
  @Override
  protected ProtoScene newResponse()
  {
    return this.response;
  }
  
  @Override
  public int reqRespFlag()
  {
    // Fixed at 1, as in CheckSmsCodeScene; no state alters it.
    return 1;
  }
}
