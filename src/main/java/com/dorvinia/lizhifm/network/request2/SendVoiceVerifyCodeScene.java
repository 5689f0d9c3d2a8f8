/*
 * Pairs SendVoiceVerifyCodeRequest with SendVoiceCodeResult under getOP value 29, binds the base
 * type parameter to ResponseSendVoiceVerifyCode, and sends both buildResponse and getResponse
 * through getVoiceVerifyCodeResponse, so callers receive a SendVoiceCodeResult.
 */
package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.request.SendVoiceVerifyCodeRequest;
import com.dorvinia.lizhifm.network.response.SendVoiceCodeResult;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;

public class SendVoiceVerifyCodeScene
  extends BaseSceneReqResp<LZUserCommonPtlbuf.ResponseSendVoiceVerifyCode>
{
  private SendVoiceVerifyCodeRequest request = new SendVoiceVerifyCodeRequest();
  private SendVoiceCodeResult response = new SendVoiceCodeResult();
  
  @Override
  public com.dorvinia.lizhifm.network.scene.protocol.ProtoScene buildResponse()
  {
    return getVoiceVerifyCodeResponse();
  }
  
  @Override
  public com.dorvinia.lizhifm.itnet.network.PayloadParser getResponse()
  {
    // Valid only because SendVoiceCodeResult is a PayloadParser; this override shares
    // buildResponse's path.
    return getVoiceVerifyCodeResponse();
  }
  
  @Override
  public int getOP()
  {
    return 29;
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
    return 1;
  }
  
  public SendVoiceCodeResult getVoiceVerifyCodeResponse()
  {
    // Uses super.buildResponse, since this.buildResponse would call this method again without end;
    // if the inherited result is not a SendVoiceCodeResult, the cast throws ClassCastException.
    return (SendVoiceCodeResult)super.buildResponse();
  }
}
