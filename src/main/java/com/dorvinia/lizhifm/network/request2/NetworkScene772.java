/*
 * Pairs VerifyShareCodeRequest with VerifyShareCodeResponse under getOP value 772; buildResponse
 * and getResponse both delegate to getResponseScene, giving callers a VerifyShareCodeResponse
 * without a cast of their own.
 */
package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.request.VerifyShareCodeRequest;
import com.dorvinia.lizhifm.network.response.VerifyShareCodeResponse;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;

public class NetworkScene772
  extends BaseSceneReqResp
{
  private VerifyShareCodeRequest request = new VerifyShareCodeRequest();
  private VerifyShareCodeResponse response = new VerifyShareCodeResponse();
  
  @Override
  public com.dorvinia.lizhifm.network.scene.protocol.ProtoScene buildResponse()
  {
    return getResponseScene();
  }
  
  @Override
  public com.dorvinia.lizhifm.itnet.network.PayloadParser getResponse()
  {
    // Compiles only because VerifyShareCodeResponse is also a PayloadParser, the return type this
    // override declares.
    return getResponseScene();
  }
  
  @Override
  public int getOP()
  {
    return 772;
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
  
  public VerifyShareCodeResponse getResponseScene()
  {
    // Goes to super.buildResponse, since calling this.buildResponse would recurse back here
    // forever; the cast fails with ClassCastException if the inherited method yields another type.
    return (VerifyShareCodeResponse)super.buildResponse();
  }
}
