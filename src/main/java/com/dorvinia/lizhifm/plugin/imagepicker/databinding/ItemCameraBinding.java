/*
 * Binds the camera tile layout, which has no variables or observables. It only finds the camera
 * image and the square root layout, then runs one pass that does nothing except clear the dirty
 * flags.
 */
package com.dorvinia.lizhifm.plugin.imagepicker.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.dorvinia.lizhifm.plugin.imagepicker.R;

public class ItemCameraBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The camera view is found by id at index 1; the root layout sits at index 0.
        sViewsWithIds.put(R.id.camera, 1);
    }
    // views
    public final android.widget.ImageView ivCamera;
    private final com.dorvinia.lizhifm.plugin.imagepicker.widget.SquareRelativeLayout rootLayout;

    public ItemCameraBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observable slots, which is why the onFieldChange switch has no cases.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.ivCamera = (android.widget.ImageView) bindings[1];
        this.rootLayout = (com.dorvinia.lizhifm.plugin.imagepicker.widget.SquareRelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag this binding uses.
                mDirtyFlags = 0x1L;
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing the flags is all this pass does, so hasPendingBindings turns false after the
        // first frame.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ItemCameraBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws unless the view carries the item_camera layout tag.
        if (!"layout/item_camera_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemCameraBinding(bindingComponent, view);
    }

    // dirty flag
    private  long mDirtyFlags = -1;
}
