/*
 * Fetches a server-held resource by id and routes its raw bytes by the id. For the connection-pool
 * DNS id, the bytes go to `ConnPoolDns`. For the CDN DNS id, the bytes are parsed as a protobuf
 * host list and handed to `CdnDnsManager` to resolve. The scene is created with the id and a
 * listener, sent with `startScene`, and finished in `onResponse`, which always signals `sceneEnd`
 * once whatever the outcome.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.itnet.services.coreservices.connpool.ConnPoolDns;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.cdn.CdnDNSListener;
import com.dorvinia.lizhifm.network.cdn.CdnDnsList;
import com.dorvinia.lizhifm.network.cdn.CdnDnsManager;
import com.dorvinia.lizhifm.network.scene.request.ResourceRequest;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * 获取资源ITNet场景
 * <id> accesskey.dns 	  <br/> eg : "100001@dns"   	<br/>
 * 房间      dns列表        <br/> eg : "1@cdnDNS"        <br/>
 */
public class ResourceScene extends NetScene<LZUserCommonPtlbuf.ResponseResource> implements ResponseHandle {

  /**
   * Key sent as `resourceKey`; it also decides in `onResponse` how the returned bytes are used.
   */
  private String resourceId;
  /**
   * Passed to `CdnDnsManager.resolveHosts` only for the CDN DNS id. The other ids never use it.
   */
  private CdnDNSListener dnsListener;

  public ResourceScene(String resourceId, CdnDNSListener dnsListener) {
    setReqResp(new com.dorvinia.lizhifm.network.scene.reqresp.ResourceScene());
    this.resourceId = resourceId;
    this.dnsListener = dnsListener;
    LogUtils.debug("ITResourceScene id =%s", resourceId);
  }

  @Override
  public int startScene() {
    ((ResourceRequest) getReqResp().buildRequest()).resourceKey = resourceId;
    return sendRequest(getReqResp(), this);
  }

  @Override
  public int getType() {
    return getReqResp().getOP();
  }


  @Override
  public void onResponse(int reqResp, int errType, int errCode, String errMsg, ITReqResp ITReqResp) {
    LogUtils.info("ITResourceScene onResponse: errType = %s, errCode = %s, errMsg = %s, packet = %s", errType,
        errCode, errMsg, ITReqResp);
    if (errType == 0 && ITReqResp != null) {
      LZUserCommonPtlbuf.ResponseResource response =
          ((com.dorvinia.lizhifm.network.scene.protocol.ResourceScene) getReqResp().buildResponse()).response;
      // Needs a transport success, a server rcode of 0 and raw data present. Anything else skips
      // the handling, but the scene still ends below.
      if (response != null && response.hasRcode() && response.getRcode() == 0 && response.hasRawData()) {
        // Any id other than these two is fetched but its data is discarded.
        if ("100001@dns".equals(resourceId)) {
          ConnPoolDns.update(response.getRawData().toByteArray());
        } else if ("1@cdnDNS".equals(resourceId)) {
          try {
            LZModelsPtlbuf.cdnDNSList cdnDNSList = LZModelsPtlbuf.cdnDNSList.parseFrom(response.getRawData());
            // An empty list clears earlier CDN results rather than keeping stale hosts; a
            // non-empty one replaces them by resolving the new hosts.
            if (cdnDNSList.getDnsListCount() > 0) {
              CdnDnsList cdnDnsList = new CdnDnsList();
              cdnDnsList.fillFromProto(cdnDNSList);
              CdnDnsManager.getInstance().resolveHosts(cdnDnsList.dnsList, dnsListener);
            } else {
              CdnDnsManager.getInstance().clearResult();
            }
          } catch (Exception e) {
            LogUtils.error(e);
          }
        }
      }
    }
    sceneEnd.end(errType, errCode, errMsg, this);
  }
}
