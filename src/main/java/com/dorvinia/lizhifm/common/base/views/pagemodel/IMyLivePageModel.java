package com.dorvinia.lizhifm.common.base.views.pagemodel;

/**
 * One page of the my-live screen, as the live module builds it for the host.
 */
public interface IMyLivePageModel {
}
