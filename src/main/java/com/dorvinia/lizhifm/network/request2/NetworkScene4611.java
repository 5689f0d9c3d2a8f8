/*
 * Pairs RecommendLiveMediaCardsRequest with RecommendLiveMediaCardsResponse under getOP value 4611
 * and reqRespFlag 1.
 */
package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.request.RecommendLiveMediaCardsRequest;
import com.dorvinia.lizhifm.network.response.RecommendLiveMediaCardsResponse;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;

public class NetworkScene4611
  extends BaseSceneReqResp
{
  /**
   * Nothing here reassigns this field, so newRequest returns the same object for the life of the
   * scene.
   */
  private RecommendLiveMediaCardsRequest request = new RecommendLiveMediaCardsRequest();
  private RecommendLiveMediaCardsResponse response = new RecommendLiveMediaCardsResponse();
  
  @Override
  public int getOP()
  {
    return 4611;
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
    // Returns the response field built at construction, not a new object.
    return this.response;
  }
  
  @Override
  public int reqRespFlag()
  {
    return 1;
  }
}
