/*
 * Maps SearchRelatedUserRequest and SearchRelatedUserResponse to getOP value 5138, with
 * reqRespFlag 1.
 */
package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.request.SearchRelatedUserRequest;
import com.dorvinia.lizhifm.network.response.SearchRelatedUserResponse;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;

public class NetworkScene5138
  extends BaseSceneReqResp
{
  /**
   * Kept for the scene's lifetime; newRequest returns this instance on each call rather than
   * building a new one, so one scene carries one request object.
   */
  private SearchRelatedUserRequest request = new SearchRelatedUserRequest();
  private SearchRelatedUserResponse response = new SearchRelatedUserResponse();
  
  @Override
  public int getOP()
  {
    return 5138;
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
