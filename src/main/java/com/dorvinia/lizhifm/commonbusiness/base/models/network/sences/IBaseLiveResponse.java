package com.dorvinia.lizhifm.commonbusiness.base.models.network.sences;

/**
 * A request/response pair whose parsed reply can be read back after the scene ends.
 */
public interface IBaseLiveResponse {

    Object getResponseData();
}
