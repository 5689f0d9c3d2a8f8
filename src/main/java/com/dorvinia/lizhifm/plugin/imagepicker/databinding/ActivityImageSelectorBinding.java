/*
 * Keeps the image selector screen's views in step with an ImageSelectorViewModel. The constructor
 * finds the views once. After that, setViewModel and the view model's six observable fields raise
 * bits in mDirtyFlags and ask for a rebind, and executeBindings later takes and clears those bits
 * and rewrites only the views whose inputs changed. Observable slots 0 to 5 map to bits 0x1 to
 * 0x20, bit 0x40 marks a new view model and bit 0x80 a full refresh. Every read and write of
 * mDirtyFlags is guarded by synchronizing on the binding.
 */
package com.dorvinia.lizhifm.plugin.imagepicker.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.plugin.imagepicker.viewmodel.ImageSelectorViewModel;
import com.dorvinia.lizhifm.sdk.platformtools.ResourceUtils;

public class ActivityImageSelectorBinding extends ViewDataBinding  {

    /**
     * No included sub-layouts are mapped for this layout.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views that carry no binding expressions are found by id and stored at indexes 7 to 10 of
        // the bindings array. The bound views at indexes 0 to 6 are found through their binding
        // tags instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 7);
        sViewsWithIds.put(R.id.ic_back, 8);
        sViewsWithIds.put(R.id.rv, 9);
        sViewsWithIds.put(R.id.ll_folder, 10);
    }
    // views
    public final com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView icBack;
    public final com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView originImageIcon;
    public final android.widget.LinearLayout llBottom;
    public final android.widget.LinearLayout llFolder;
    public final android.support.v7.widget.RecyclerView recyclerView;
    public final android.widget.LinearLayout toolbar;
    public final android.widget.TextView tvCount;
    public final android.widget.TextView tvDone;
    public final android.widget.TextView tvPreview;
    public final android.widget.TextView tvTitle;
    // variables
    private ImageSelectorViewModel viewModel;

    private final android.widget.LinearLayout llContainer;
    public ActivityImageSelectorBinding(DataBindingComponent bindingComponent, View root) {
        // Reserves six observable slots, matching the cases 0 to 5 handled in onFieldChange.
        super(bindingComponent, root, 6);
        // Eleven views in total, filling indexes 0 to 10.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.icBack = (com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView) bindings[8];
        this.originImageIcon = (com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView) bindings[4];
        // Each tagged view has its binding tag cleared once it has been found.
        this.originImageIcon.setTag(null);
        this.llFolder = (android.widget.LinearLayout) bindings[10];
        this.llBottom = (android.widget.LinearLayout) bindings[3];
        this.llBottom.setTag(null);
        this.llContainer = (android.widget.LinearLayout) bindings[0];
        this.llContainer.setTag(null);
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[9];
        this.toolbar = (android.widget.LinearLayout) bindings[7];
        this.tvCount = (android.widget.TextView) bindings[5];
        this.tvCount.setTag(null);
        this.tvDone = (android.widget.TextView) bindings[6];
        this.tvDone.setTag(null);
        this.tvPreview = (android.widget.TextView) bindings[1];
        this.tvPreview.setTag(null);
        this.tvTitle = (android.widget.TextView) bindings[2];
        this.tvTitle.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Forces the first executeBindings pass to fill in every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single bit 0x80 is enough, because every mask tested in executeBindings
                // includes 0x80. It also replaces the initial -1.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True until executeBindings has taken and cleared the bits raised by setters or
            // observable changes.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Plain view model fields (showDone, showBottom, mode) are only reread under mask 0xc0. After
     * changing them on the view model, call this again or invalidateAll, or the views keep their
     * old visibility.
     */
    public void setViewModel(ImageSelectorViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by the slot number used in updateRegistration. Returning true makes the
        // library schedule a rebind, while false ignores the change.
        switch (localFieldId) {
            case 0 :
                return onPreviewTextChanged((ObservableField<String>) object, fieldId);
            case 1 :
                return onDoneEnabledChanged((ObservableBoolean) object, fieldId);
            case 2 :
                return onOriginCheckedChanged((ObservableBoolean) object, fieldId);
            case 3 :
                return onDoneTextChanged((ObservableField<String>) object, fieldId);
            case 4 :
                return onTitleChanged((ObservableField<String>) object, fieldId);
            case 5 :
                return onCountEnabledChanged((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onPreviewTextChanged(ObservableField<String> ObservableField, int fieldId) {
        // Field id 0 is the whole-value change an ObservableField reports. Any other id leaves the
        // flags untouched.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onDoneEnabledChanged(ObservableBoolean ObservableBoolean, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onOriginCheckedChanged(ObservableBoolean ObservableBoolean, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onDoneTextChanged(ObservableField<String> ObservableField, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onTitleChanged(ObservableField<String> ObservableField, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 5 is registered to viewModel.previewEnabled in executeBindings, so bit 0x20 drives the
     * enabled state of tvPreview.
     */
    private boolean onCountEnabledChanged(ObservableBoolean ObservableBoolean, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock means a change that arrives during this
        // pass raises fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ImageSelectorViewModel viewModel = this.viewModel;
        java.lang.String viewModelPreviewText = null;
        boolean viewModelDoneEnabled = false;
        java.lang.String viewModelOriginIconText = null;
        int viewModelOriginIconColor = 0;
        java.lang.String viewModelDoneText = null;
        int viewModelBottomVisibility = 0;
        int viewModelDoneVisibility = 0;
        int viewModelPreviewVisibility = 0;
        java.lang.String viewModelTitle = null;
        boolean viewModelPreviewEnabled = false;

        // 0xff covers all eight input bits; with none set, nothing is computed and no view is
        // touched.
        if ((dirtyFlags & 0xffL) != 0) {
            // Mask 0xc1 is previewText's bit plus the view-model and refresh bits. For example, a
            // previewText change alone sets 0x1, so only this read and the tvPreview text update
            // run.
            if ((dirtyFlags & 0xc1L) != 0) {
                ObservableField<String> viewModelPreviewTextField = null;
                if (viewModel != null) {
                    viewModelPreviewTextField = viewModel.previewText;
                }
                // Re-registering on every pass moves the listener to the current view model's
                // field. Passing null when there is no view model drops the slot's listener.
                updateRegistration(0, viewModelPreviewTextField);
                if (viewModelPreviewTextField != null) {
                    viewModelPreviewText = viewModelPreviewTextField.get();
                }
            }
            if ((dirtyFlags & 0xc2L) != 0) {
                ObservableBoolean viewModelDoneEnabledField = null;
                if (viewModel != null) {
                    viewModelDoneEnabledField = viewModel.doneEnabled;
                }
                updateRegistration(1, viewModelDoneEnabledField);
                if (viewModelDoneEnabledField != null) {
                    viewModelDoneEnabled = viewModelDoneEnabledField.get();
                }
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                ObservableBoolean viewModelOriginCheckedField = null;
                if (viewModel != null) {
                    viewModelOriginCheckedField = viewModel.originChecked;
                }
                updateRegistration(2, viewModelOriginCheckedField);
                // Stays false when there is no view model, so the unchecked icon and color are
                // shown.
                boolean viewModelOriginChecked = false;
                if (viewModelOriginCheckedField != null) {
                    viewModelOriginChecked = viewModelOriginCheckedField.get();
                }
                if((dirtyFlags & 0xc4L) != 0) {
                    if(viewModelOriginChecked) {
                            dirtyFlags |= 0x800L | 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x400L | 0x1000L;
                    }
                }
                // Checked gives the iconfont_origin_image glyph in color_fe5353; unchecked gives
                // the _unselect glyph in color_66625b.
                int viewModelOriginIconTextRes = viewModelOriginChecked ? com.dorvinia.lizhifm.plugin.imagepicker.R.string.iconfont_origin_image
                        : com.dorvinia.lizhifm.plugin.imagepicker.R.string.iconfont_origin_image_unselect;
                viewModelOriginIconColor = ResourceUtils.getColorById(viewModelOriginChecked ? com.dorvinia.lizhifm.plugin.imagepicker.R.color.color_fe5353
                        : com.dorvinia.lizhifm.plugin.imagepicker.R.color.color_66625b);
                viewModelOriginIconText = ResourceUtils.getStringById(viewModelOriginIconTextRes, new Object[0]);
            }
            if ((dirtyFlags & 0xc8L) != 0) {
                ObservableField<String> viewModelDoneTextField = null;
                if (viewModel != null) {
                    viewModelDoneTextField = viewModel.doneText;
                }
                updateRegistration(3, viewModelDoneTextField);
                if (viewModelDoneTextField != null) {
                    viewModelDoneText = viewModelDoneTextField.get();
                }
            }
            // No observable bit is in this mask, so these three fields change the views only on a
            // new view model or a full refresh.
            if ((dirtyFlags & 0xc0L) != 0) {
                boolean viewModelShowDone = false;
                boolean viewModelShowBottom = false;
                int viewModelMode = 0;
                if (viewModel != null) {
                    viewModelShowDone = viewModel.showDone;
                    viewModelShowBottom = viewModel.showBottom;
                    viewModelMode = viewModel.mode;
                }
                if((dirtyFlags & 0xc0L) != 0) {
                    if(viewModelShowDone) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
                if((dirtyFlags & 0xc0L) != 0) {
                    if(viewModelShowBottom) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }
                viewModelDoneVisibility = viewModelShowDone ? android.view.View.VISIBLE : android.view.View.GONE;
                viewModelBottomVisibility = viewModelShowBottom ? android.view.View.VISIBLE : android.view.View.GONE;
                // Any nonzero mode counts as set, negatives included; mode 0 or a null view model
                // leaves the preview button visible.
                boolean viewModelHasMode = viewModelMode != 0;
                if((dirtyFlags & 0xc0L) != 0) {
                    if(viewModelHasMode) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                // the preview button is hidden whenever a mode is set
                viewModelPreviewVisibility = viewModelHasMode ? android.view.View.GONE : android.view.View.VISIBLE;
            }
            if ((dirtyFlags & 0xd0L) != 0) {
                ObservableField<String> viewModelTitleField = null;
                if (viewModel != null) {
                    viewModelTitleField = viewModel.title;
                }
                updateRegistration(4, viewModelTitleField);
                if (viewModelTitleField != null) {
                    viewModelTitle = viewModelTitleField.get();
                }
            }
            // Mask 0xe0 is slot 5's bit plus the view-model and refresh bits.
            if ((dirtyFlags & 0xe0L) != 0) {
                ObservableBoolean viewModelPreviewEnabledField = null;
                if (viewModel != null) {
                    viewModelPreviewEnabledField = viewModel.previewEnabled;
                }
                updateRegistration(5, viewModelPreviewEnabledField);
                if (viewModelPreviewEnabledField != null) {
                    viewModelPreviewEnabled = viewModelPreviewEnabledField.get();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xc4L) != 0) {
            // tvCount takes the same color as the origin icon, so both switch together when
            // originChecked flips; the tvCount text is not bound here.
            TextViewBindingAdapter.setText(this.originImageIcon, viewModelOriginIconText);
            this.originImageIcon.setTextColor(viewModelOriginIconColor);
            this.tvCount.setTextColor(viewModelOriginIconColor);
        }
        // All three visibilities are written together, since they share the plain-field mask 0xc0.
        if ((dirtyFlags & 0xc0L) != 0) {
            this.llBottom.setVisibility(viewModelBottomVisibility);
            this.tvPreview.setVisibility(viewModelPreviewVisibility);
            this.tvDone.setVisibility(viewModelDoneVisibility);
        }
        if ((dirtyFlags & 0xe0L) != 0) {
            this.tvPreview.setEnabled(viewModelPreviewEnabled);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            TextViewBindingAdapter.setText(this.tvPreview, viewModelPreviewText);
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            TextViewBindingAdapter.setText(this.tvTitle, viewModelTitle);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            this.tvDone.setEnabled(viewModelDoneEnabled);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            TextViewBindingAdapter.setText(this.tvDone, viewModelDoneText);
        }
    }

    public static ActivityImageSelectorBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a view whose root tag is not this layout's tag, so the casts in the constructor
        // only run on the matching layout.
        if (!"layout/activity_image_selector_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityImageSelectorBinding(bindingComponent, view);
    }

    // dirty flag
    private  long mDirtyFlags = -1;
}
