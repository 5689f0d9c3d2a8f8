/*
 * Pairs SendMsgRequest with SendMsgResponse under getOP value 192.
 */
package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.request.SendMsgRequest;
import com.dorvinia.lizhifm.network.response.SendMsgResponse;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;

/**
 * Does not override reqRespFlag, so the inherited one applies; every other scene in this package
 * sets that value itself.
 */
public class NetworkScene192
  extends BaseSceneReqResp
{
  private SendMsgRequest request = new SendMsgRequest();
  private SendMsgResponse response = new SendMsgResponse();
  
  @Override
  public int getOP()
  {
    return 192;
  }
  
  @Override
  public String getUri()
  {
    return null;
  }
  
  @Override
  protected BaseRequest newRequest()
  {
    // Returns the field, not a new SendMsgRequest, despite the method name.
    return this.request;
  }
  
  @Override
  protected ProtoScene newResponse()
  {
    return this.response;
  }
}
