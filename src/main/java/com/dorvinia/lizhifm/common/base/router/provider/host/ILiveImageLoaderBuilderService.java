package com.dorvinia.lizhifm.common.base.router.provider.host;

import android.widget.ImageView;

/**
 * One image load being set up: the address, how it is cropped and rounded, and the view it goes
 * into (into() starts it).
 */
public interface ILiveImageLoaderBuilderService {

    ILiveImageLoaderBuilderService load(String url);

    ILiveImageLoaderBuilderService centerCrop();

    ILiveImageLoaderBuilderService roundCorner(int radius);

    void into(ImageView imageView);
}
