/*
 * Binds one picture tile: the image loaded from the media's original path, and a select icon whose
 * glyph, color and visibility come from the media's selected state, the separate selected flag and
 * the item position. Setters for media, position and selected raise bits 0x1, 0x2 and 0x4. A
 * change reported by the MediaObservable raises 0x1 for the whole object or 0x8 for field id 2,
 * and 0x10 is a full refresh. executeBindings takes and clears these bits, then updates only the
 * views whose masks match.
 */
package com.dorvinia.lizhifm.plugin.imagepicker.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;

import com.dorvinia.lizhifm.plugin.imagepicker.R;
import com.dorvinia.lizhifm.plugin.imagepicker.binding.adapter.ImageBindingAdapter;
import com.dorvinia.lizhifm.plugin.imagepicker.model.datamodel.BaseMedia;
import com.dorvinia.lizhifm.plugin.imagepicker.model.datamodel.MediaObservable;
import com.dorvinia.lizhifm.sdk.platformtools.ResourceUtils;

public class ItemPictureBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // No views are looked up by id; all three are found through binding tags at indexes 0 to
        // 2.
        sViewsWithIds = null;
    }
    // views
    public final com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView selectIcon;
    public final android.widget.ImageView ivPicture;
    private final com.dorvinia.lizhifm.plugin.imagepicker.widget.SquareRelativeLayout rootLayout;
    // variables
    private int position;
    private boolean selected;
    private com.dorvinia.lizhifm.plugin.imagepicker.model.datamodel.MediaObservable media;

    public ItemPictureBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot, used for media.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.selectIcon = (com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView) bindings[2];
        this.selectIcon.setTag(null);
        this.ivPicture = (android.widget.ImageView) bindings[1];
        this.ivPicture.setTag(null);
        this.rootLayout = (com.dorvinia.lizhifm.plugin.imagepicker.widget.SquareRelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Full refresh bit; every mask below includes 0x10.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Feeds only the select icon's visibility, through mask 0x12.
     */
    public void setPosition(int position) {
        this.position = position;
        synchronized(this) {
                mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * Feeds only the icon color, and only while the media is not selected.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
        synchronized(this) {
                mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public void setMedia(MediaObservable media) {
        // Registering before storing moves the change listener to the new media; a null media
        // leaves slot 0 without a listener.
        updateRegistration(0, media);
        this.media = media;
        synchronized(this) {
                mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onMediaChanged((MediaObservable) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 sets 0x1, which reloads both the image and the icon. Field id 2 sets 0x8, which
     * falls outside mask 0x11, so only the icon glyph and color are refreshed and the image is not
     * reloaded.
     */
    private boolean onMediaChanged(MediaObservable Media, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 2: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int positionInt0Visibility = 0;
        int position = this.position;
        MediaObservable media = this.media;
        boolean selected = this.selected;
        java.lang.String selectIconText = null;
        java.lang.String mediaOriginPath = null;
        int selectIconTextColor = 0;
        int selectedColorRes = 0;
        boolean mediaSelected = false;

        if ((dirtyFlags & 0x12L) != 0) {
            // Only position 0 shows the icon; for example position 3 gives GONE.
            boolean position0 = position == 0;
            if((dirtyFlags & 0x12L) != 0) {
                if(position0) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            // the select icon is only shown on the first item
            positionInt0Visibility = position0 ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // Mask 0x1d covers media, selected, field id 2 and refresh, but not position.
        if ((dirtyFlags & 0x1dL) != 0) {
            if ((dirtyFlags & 0x11L) != 0) {
                BaseMedia mediaObject = null;
                if (media != null) {
                    mediaObject = media.media;
                }
                if (mediaObject != null) {
                    mediaOriginPath = mediaObject.originPath;
                }
            }
            // With no media, mediaSelected stays false and the icon shows as unselected.
            if (media != null) {
                mediaSelected = media.getSelected();
            }
            // Bit 0x200 records that the media is not selected; it gates the selectedColorRes
            // choice below.
            if((dirtyFlags & 0x1dL) != 0) {
                if(mediaSelected) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            if((dirtyFlags & 0x19L) != 0) {
                if(mediaSelected) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            // The glyph depends on mediaSelected alone (mask 0x19 excludes 0x4), so setSelected
            // changes the icon's color but not its glyph.
            if ((dirtyFlags & 0x19L) != 0) {
                selectIconText = ResourceUtils.getStringById(mediaSelected ? R.string.iconfont_select : R.string.iconfont_unselect, new Object[0]);
            }
        }
        // Only computed when the media is not selected, because a selected media always uses
        // color_fe5353.
        if ((dirtyFlags & 0x200L) != 0) {
            if((dirtyFlags & 0x200L) != 0) {
                if(selected) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            selectedColorRes = selected ? R.color.color_50_ffffff : R.color.white;
        }
        if ((dirtyFlags & 0x1dL) != 0) {
            // For example, selected media gives color_fe5353 whatever the selected flag is.
            // Unselected media with selected true gives color_50_ffffff, and with selected false
            // gives white.
            selectIconTextColor = ResourceUtils.getColorById(mediaSelected ? R.color.color_fe5353 : selectedColorRes);
        }
        // batch finished
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewBindingAdapter.setText(this.selectIcon, selectIconText);
        }
        if ((dirtyFlags & 0x1dL) != 0) {
            this.selectIcon.setTextColor(selectIconTextColor);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            this.selectIcon.setVisibility(positionInt0Visibility);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            // With no media or no inner BaseMedia, the path passed here is null.
            ImageBindingAdapter.loadImage(this.ivPicture, mediaOriginPath);
        }
    }

    public static ItemPictureBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws unless the view carries the item_picture layout tag.
        if (!"layout/item_picture_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemPictureBinding(bindingComponent, view);
    }

    // dirty flag
    private  long mDirtyFlags = -1;
}
