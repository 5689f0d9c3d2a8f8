/*
 * Binds TestConfigRequest and TestConfigResponse to getOP value 513 and routes buildResponse and
 * getResponse through getResponseScene, which casts the inherited result to TestConfigResponse.
 */
package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.request.TestConfigRequest;
import com.dorvinia.lizhifm.network.response.TestConfigResponse;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;

public class NetworkScene513
  extends BaseSceneReqResp
{
  private TestConfigRequest request = new TestConfigRequest();
  private TestConfigResponse response = new TestConfigResponse();
  
  @Override
  public com.dorvinia.lizhifm.network.scene.protocol.ProtoScene buildResponse()
  {
    return getResponseScene();
  }
  
  @Override
  public com.dorvinia.lizhifm.itnet.network.PayloadParser getResponse()
  {
    // Shares buildResponse's path, so both overrides yield whatever the inherited buildResponse
    // yields, typed as TestConfigResponse.
    return getResponseScene();
  }
  
  @Override
  public int getOP()
  {
    return 513;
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
  
  public TestConfigResponse getResponseScene()
  {
    // Must call super, not this, because this.buildResponse calls back into this method; a result
    // of another type makes the cast throw ClassCastException.
    return (TestConfigResponse)super.buildResponse();
  }
}
