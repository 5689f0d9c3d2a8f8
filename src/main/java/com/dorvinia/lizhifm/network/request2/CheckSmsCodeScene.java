/*
 * Pairs a CheckSmsCodeRequest with a CheckSmsCodeResult under getOP value 28, and binds the base
 * class's type parameter to ResponseCheckSMSCode.
 */
package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.request.CheckSmsCodeRequest;
import com.dorvinia.lizhifm.network.response.CheckSmsCodeResult;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;

public class CheckSmsCodeScene
  extends BaseSceneReqResp<LZUserCommonPtlbuf.ResponseCheckSMSCode>
{
  /**
   * Built once with the scene; newRequest hands back this same object on every call, never a fresh
   * one.
   */
  private CheckSmsCodeRequest request = new CheckSmsCodeRequest();
  /**
   * Likewise reused: newResponse returns this single instance each time it is called.
   */
  private CheckSmsCodeResult response = new CheckSmsCodeResult();
  
  @Override
  public int getOP()
  {
    return 28;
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
}
