package com.dorvinia.lizhifm.common.base.router.provider.host;

/**
 * The host's image loading for module views: with() begins one load.
 */
public interface ILiveImageLoaderService {

    ILiveImageLoaderBuilderService with();
}
