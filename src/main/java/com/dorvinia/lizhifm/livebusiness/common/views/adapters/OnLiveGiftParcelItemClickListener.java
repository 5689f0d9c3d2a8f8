package com.dorvinia.lizhifm.livebusiness.common.views.adapters;

import com.dorvinia.lizhifm.common.base.models.bean.LiveParcelProduct;

/**
 * A parcel item (a gift in the listener's parcel) was tapped.
 */
public interface OnLiveGiftParcelItemClickListener {

    void onParcelItemClick(LiveParcelProduct product);
}
