/*
 * Callback for a long press on a media item and its position, returning a boolean.
 */
package com.dorvinia.lizhifm.plugin.imagepicker.listener;

import com.dorvinia.lizhifm.plugin.imagepicker.model.datamodel.BaseMedia;

public interface OnItemLongClickListener {

    public boolean onItemLongClick(BaseMedia model, int position);

}
