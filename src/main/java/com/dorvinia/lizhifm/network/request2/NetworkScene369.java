/*
 * Pairs SyncLivesRequest with SyncLivesResponse under getOP value 369 and routes both
 * buildResponse and getResponse through getResponseScene, so callers get the response already cast
 * to SyncLivesResponse.
 */
package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.request.SyncLivesRequest;
import com.dorvinia.lizhifm.network.response.SyncLivesResponse;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;

public class NetworkScene369
  extends BaseSceneReqResp
{
  private SyncLivesRequest request = new SyncLivesRequest();
  private SyncLivesResponse response = new SyncLivesResponse();
  
  @Override
  public com.dorvinia.lizhifm.network.scene.protocol.ProtoScene buildResponse()
  {
    return getResponseScene();
  }
  
  @Override
  public com.dorvinia.lizhifm.itnet.network.PayloadParser getResponse()
  {
    // Compiles only because SyncLivesResponse is also a PayloadParser, the return type this
    // override declares.
    return getResponseScene();
  }
  
  @Override
  public int getOP()
  {
    return 369;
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
  
  public SyncLivesResponse getResponseScene()
  {
    // Calls super.buildResponse rather than this.buildResponse, which would loop back here without
    // end; the cast throws ClassCastException if the inherited method returns another type.
    return (SyncLivesResponse)super.buildResponse();
  }
}
