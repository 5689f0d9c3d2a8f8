/*
 * Keeps the views of the image preview screen in step with an ImagePreviewViewModel. The
 * constructor looks up nineteen views once from the inflated root, then invalidateAll schedules a
 * first rebind. Each observable in the view model owns one of fifteen registration slots. A change
 * reported with fieldId 0 on a slot sets that slot's bit in mDirtyFlags, and setViewModel sets the
 * view-model bit. executeBindings takes and clears those bits under the object lock, reads only
 * the view-model members the bits call for, and writes text, colors and visibility to the affected
 * views. Edit icon and bottom bar visibility come from chains of flags, so extra high bits record
 * which conditions were already decided.
 */
package com.dorvinia.lizhifm.plugin.imagepicker.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.plugin.imagepicker.R;
import com.dorvinia.lizhifm.sdk.platformtools.ResourceUtils;
import com.dorvinia.lizhifm.plugin.imagepicker.viewmodel.ImagePreviewViewModel;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.plugin.imagepicker.widget.PreviewViewPager;

/**
 * Public final fields expose each bound view to callers after construction; only the root
 * FrameLayout stays private.
 */
public class ActivityImagePreviewBinding extends ViewDataBinding {
    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to binding array indexes for the two views that no binding expression writes
     * to: the pager at 17 and the checkbox layout at 18.
     */
    private static final SparseIntArray sViewsWithIds;
    public final IconFontTextView checkIcon;
    public final IconFontTextView selectIcon;
    public final LinearLayout checkboxSelectLayout;
    public final TextView selectText;
    public final IconFontTextView previewIcon;
    public final IconFontTextView editIcon;
    // Bits 0-14 mark observable fields, bit 15 the view model, bit 16 a full invalidation.
    private long mDirtyFlags = -1L;
    public final IconFontTextView originIcon;
    public final IconFontTextView originText;
    public final LinearLayout originLayout;
    /**
     * Index 0 of the mapped views; no expression in executeBindings writes to it.
     */
    private final FrameLayout rootLayout;
    public final ProgressBar progressBar;
    public final PreviewViewPager previewPager;
    public final RelativeLayout selectLayout;
    public final RelativeLayout bottomBar;
    public final TextView titleText;
    public final RelativeLayout backLayout;
    public final TextView countText;
    public final TextView sendText;
    public final TextView editText;
    /**
     * Null until setViewModel is called; every read in executeBindings checks for null and falls
     * back to false, 0 or null.
     */
    private ImagePreviewViewModel mViewModel;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.preview_pager, 17);
        // The checkbox layout id comes from the com.dorvinia.lizhifm resource class rather than
        // this plugin's R, so the id must exist in that package.
        sViewsWithIds.put(com.dorvinia.lizhifm.R.id.checkbox_select_layout, 18);
    }

    public ActivityImagePreviewBinding(DataBindingComponent bindingComponent, View root) {
        // The 15 is the number of observable registration slots, and it must match the slot ids 0
        // to 14 used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 15);
        // mapBindings walks the view tree under root and returns an array of 19 views, indexed as
        // the assignments below expect, with the root FrameLayout at index 0.
        Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        this.checkIcon = (IconFontTextView) bindings[15];
        // Each view found through its binding tag has that tag reset to null. The pager and
        // checkbox layout are found by id through sViewsWithIds and skip this step.
        this.checkIcon.setTag(null);
        this.selectIcon = (IconFontTextView) bindings[11];
        this.selectIcon.setTag(null);
        this.checkboxSelectLayout = (LinearLayout) bindings[18];
        this.selectText = (TextView) bindings[12];
        this.selectText.setTag(null);
        this.previewIcon = (IconFontTextView) bindings[6];
        this.previewIcon.setTag(null);
        this.editIcon = (IconFontTextView) bindings[16];
        this.editIcon.setTag(null);
        this.originIcon = (IconFontTextView) bindings[3];
        this.originIcon.setTag(null);
        this.originText = (IconFontTextView) bindings[9];
        this.originText.setTag(null);
        this.originLayout = (LinearLayout) bindings[8];
        this.originLayout.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar = (ProgressBar) bindings[1];
        this.progressBar.setTag(null);
        this.previewPager = (PreviewViewPager) bindings[17];
        this.selectLayout = (RelativeLayout) bindings[7];
        this.selectLayout.setTag(null);
        this.bottomBar = (RelativeLayout) bindings[13];
        this.bottomBar.setTag(null);
        this.titleText = (TextView) bindings[4];
        this.titleText.setTag(null);
        this.backLayout = (RelativeLayout) bindings[2];
        this.backLayout.setTag(null);
        this.countText = (TextView) bindings[5];
        this.countText.setTag(null);
        this.sendText = (TextView) bindings[10];
        this.sendText.setTag(null);
        this.editText = (TextView) bindings[14];
        this.editText.setTag(null);
        // Links the root view back to this binding object so it can later be looked up from that
        // view.
        setRootTag(root);
        // Schedules the first executeBindings with the invalidation bit set, so every view is
        // written even before a view model exists. With a null view model, the booleans read as
        // false and the strings as null.
        invalidateAll();
    }

    /**
     * Replaces the flags with only the invalidation bit instead of OR-ing it in. The masks of all
     * first-level sections in executeBindings include that bit, so every section reruns and any
     * pending field bits are covered anyway.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x10000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    /**
     * Swapping the view model marks bit 15, which every first-level section mask includes. All
     * values are then reread from the new object, and each observable slot is re-registered to the
     * new instance's field.
     */
    public void setViewModel(ImagePreviewViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8000L;
        }
        // Notifies listeners registered on this binding that property id 5 changed.
        notifyPropertyChanged(5);
        // Posts a rebind, after which executeBindings runs with bit 15 set.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onViewModelChanged0((ObservableBoolean) object, fieldId);
            case 1:
                return onViewModelChanged1((ObservableField) object, fieldId);
            case 2:
                return onViewModelChanged2((ObservableField) object, fieldId);
            case 3:
                return onViewModelChanged3((ObservableBoolean) object, fieldId);
            case 4:
                return onViewModelChanged4((ObservableBoolean) object, fieldId);
            case 5:
                return onViewModelChanged5((ObservableBoolean) object, fieldId);
            case 6:
                return onViewModelChanged6((ObservableBoolean) object, fieldId);
            case 7:
                return onViewModelChanged7((ObservableField) object, fieldId);
            case 8:
                return onViewModelChanged8((ObservableBoolean) object, fieldId);
            case 9:
                return onViewModelChanged9((ObservableBoolean) object, fieldId);
            case 10:
                return onViewModelChanged10((ObservableBoolean) object, fieldId);
            case 11:
                return onViewModelChanged11((ObservableField) object, fieldId);
            case 12:
                return onViewModelChanged12((ObservableBoolean) object, fieldId);
            case 13:
                return onViewModelChanged13((ObservableBoolean) object, fieldId);
            case 14:
                return onViewModelChanged14((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    /**
     * Sets the slot's bit only for fieldId 0, the id the binding library uses for a change to the
     * whole observable. Any other id returns false and requests no rebind. Every handler below
     * follows this pattern, with slot n setting bit 1 << n; for example, slot 11 sets 0x800.
     */
    private boolean onViewModelChanged0(ObservableBoolean ViewModel, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    /**
     * String fields follow the same rule, so replacing the count text through set marks 0x2.
     */
    private boolean onViewModelChanged1(ObservableField<String> ViewModel, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    private boolean onViewModelChanged2(ObservableField<String> ViewModel, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }

    private boolean onViewModelChanged3(ObservableBoolean ViewModel, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }

    private boolean onViewModelChanged4(ObservableBoolean ViewModel, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
        }
        return false;
    }

    private boolean onViewModelChanged5(ObservableBoolean ViewModel, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
        }
        return false;
    }

    private boolean onViewModelChanged6(ObservableBoolean ViewModel, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
        }
        return false;
    }

    private boolean onViewModelChanged7(ObservableField<String> ViewModel, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
        }
        return false;
    }

    private boolean onViewModelChanged8(ObservableBoolean ViewModel, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
        }
        return false;
    }

    private boolean onViewModelChanged9(ObservableBoolean ViewModel, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x200L;
                }
                return true;
        }
        return false;
    }

    private boolean onViewModelChanged10(ObservableBoolean ViewModel, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x400L;
                }
                return true;
        }
        return false;
    }

    private boolean onViewModelChanged11(ObservableField<String> ViewModel, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x800L;
                }
                return true;
        }
        return false;
    }

    private boolean onViewModelChanged12(ObservableBoolean ViewModel, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x1000L;
                }
                return true;
        }
        return false;
    }

    private boolean onViewModelChanged13(ObservableBoolean ViewModel, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x2000L;
                }
                return true;
        }
        return false;
    }

    private boolean onViewModelChanged14(ObservableBoolean ViewModel, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x4000L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing under the lock means a change reported during this pass sets
            // fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // The locals start at 0 and null. Since 0 equals View.VISIBLE, a default value matters
        // only if its write-back mask is set.
        ObservableBoolean isLoadingViewModel = null;
        String originIconText = null;
        int originTextColor = 0;
        int countTextVisibility = 0;
        int progressBarVisibility = 0;
        int previewIconVisibility = 0;
        int originLayoutVisibility = 0;
        String selectIconText = null;
        // The field is read once, so every section of this pass uses the same view model object.
        ImagePreviewViewModel viewModel = mViewModel;
        String editString = null;
        int backLayoutBackgroundColor = 0;
        int selectLayoutVisibility = 0;
        String countString = null;
        int backLayoutVisibility = 0;
        boolean isPreviewModeTwo = false;
        int titleTextColor = 0;
        int selectTextColor = 0;
        String sendString = null;
        String titleString = null;
        int checkIconVisibility = 0;
        // 0x1ffff covers bits 0 to 16, so this block runs for any observable change, a new view
        // model or a full invalidation.
        if ((0x1ffffL & dirtyFlags) != 0L) {
            // 0x18001 combines bits 16 and 15 with slot 0's bit. Each section below is guarded the
            // same way, by 0x18000 plus its own slot's bit.
            if ((0x18001L & dirtyFlags) != 0L) {
                if (viewModel != null) {
                    isLoadingViewModel = viewModel.isLoading;
                }
                // Registering here, even with null, points slot 0 at the current view model's
                // isLoading; when it is null the slot listens to nothing.
                updateRegistration(0, isLoadingViewModel);
                boolean isLoading;
                if (isLoadingViewModel != null) {
                    isLoading = isLoadingViewModel.get();
                } else {
                    isLoading = false;
                }
                // Bits from 0x20000 upward are not field bits. They record which side of a
                // condition was taken in this pass, and later sections test them to decide which
                // members still need reading.
                if (((0x18001L & dirtyFlags) != 0L)) {
                    dirtyFlags = dirtyFlags | ((isLoading)
                            ? 0x100000000L : 0x80000000L);
                }
                // For example, isLoading.set(true) sets 0x1, this section runs, and the progress
                // bar becomes VISIBLE. A false value or a null view model gives GONE.
                progressBarVisibility = ((isLoading) ? android.view.View.VISIBLE : android.view.View.GONE);
            }
            // The count string is passed through unchanged. A null field or view model leaves
            // countString null for the final setText.
            if ((0x18002L & dirtyFlags) != 0L) {
                ObservableField<String> countContentViewModel;
                if (viewModel != null) {
                    countContentViewModel = viewModel.countContent;
                } else {
                    countContentViewModel = null;
                }
                updateRegistration(1, countContentViewModel);
                if (countContentViewModel != null) {
                    countString = countContentViewModel.get();
                }
            }
            if ((0x18004L & dirtyFlags) != 0L) {
                ObservableField<String> sendContentViewModel;
                if (viewModel != null) {
                    sendContentViewModel = viewModel.sendContent;
                } else {
                    sendContentViewModel = null;
                }
                updateRegistration(2, sendContentViewModel);
                if (sendContentViewModel != null) {
                    sendString = sendContentViewModel.get();
                }
            }
            // showOrigin is a plain boolean, not an observable. A later change to it appears only
            // after setViewModel or invalidateAll sets bit 15 or 16.
            if ((0x18000L & dirtyFlags) != 0L) {
                boolean showOrigin;
                if (viewModel != null) {
                    showOrigin = viewModel.showOrigin;
                } else {
                    showOrigin = false;
                }
                if (((0x18000L & dirtyFlags) != 0L)) {
                    dirtyFlags = dirtyFlags | ((showOrigin)
                            ? 0x4000000000L : 0x2000000000L);
                }
                originLayoutVisibility = ((showOrigin) ?
                        android.view.View.VISIBLE : android.view.View.GONE);
            }
            // The origin selection picks both an icon font string and a text color. That color is
            // also applied to sendText at the end.
            if ((0x18008L & dirtyFlags) != 0L) {
                ObservableBoolean isOriginSelectedViewModel;
                if (viewModel != null) {
                    isOriginSelectedViewModel = viewModel.isOriginSelected;
                } else {
                    isOriginSelectedViewModel = null;
                }
                updateRegistration(3, isOriginSelectedViewModel);
                boolean isOriginSelected;
                if (isOriginSelectedViewModel != null) {
                    isOriginSelected = isOriginSelectedViewModel.get();
                } else {
                    isOriginSelected = false;
                }
                if (((0x18008L & dirtyFlags) != 0L)) {
                    dirtyFlags = dirtyFlags | ((isOriginSelected)
                            ? 0x1000000000000000L : 0x800000000000000L);
                    dirtyFlags = dirtyFlags | ((isOriginSelected)
                            ? 0x400000000L : 0x200000000L);
                }
                int originIconResId = ((isOriginSelected) ?
                        R.string.iconfont_origin_image : R.string.iconfont_origin_image_unselect);
                originTextColor = ResourceUtils.getColorById(((isOriginSelected) ?
                        R.color.color_fe5353 : R.color.color_66625b));
                originIconText = ResourceUtils.getStringById(originIconResId, new Object[0]);
            }
            if ((0x18010L & dirtyFlags) != 0L) {
                ObservableBoolean showBackLayoutViewModel;
                if (viewModel != null) {
                    showBackLayoutViewModel = viewModel.showBackLayout;
                } else {
                    showBackLayoutViewModel = null;
                }
                updateRegistration(4, showBackLayoutViewModel);
                boolean showBackLayout;
                if (showBackLayoutViewModel != null) {
                    showBackLayout = showBackLayoutViewModel.get();
                } else {
                    showBackLayout = false;
                }
                if (((0x18010L & dirtyFlags) != 0L)) {
                    dirtyFlags = dirtyFlags | ((showBackLayout)
                            ? 0x1000000000000L : 0x800000000000L);
                }
                backLayoutVisibility = ((showBackLayout) ?
                        android.view.View.VISIBLE : android.view.View.GONE);
            }
            // The else value is never written out, because checkIcon is updated only under this
            // section's own mask.
            if ((0x18020L & dirtyFlags) != 0L) {
                ObservableBoolean showCheckIconViewModel;
                if (viewModel != null) {
                    showCheckIconViewModel = viewModel.showCheckIcon;
                } else {
                    showCheckIconViewModel = null;
                }
                updateRegistration(5, showCheckIconViewModel);
                boolean showCheckIcon;
                if (showCheckIconViewModel != null) {
                    showCheckIcon = showCheckIconViewModel.get();
                } else {
                    showCheckIcon = false;
                }
                if (((0x18020L & dirtyFlags) != 0L)) {
                    dirtyFlags = dirtyFlags | ((showCheckIcon)
                            ? 0x100000000000000L : 0x80000000000000L);
                }
                checkIconVisibility = ((showCheckIcon) ?
                        android.view.View.VISIBLE : android.view.View.GONE);
            } else {
                checkIconVisibility = 0;
            }
            // Edit text follows the same rule as count and send text, and is written only under
            // 0x18080.
            if ((0x18080L & dirtyFlags) != 0L) {
                ObservableField<String> editContentViewModel;
                if (viewModel != null) {
                    editContentViewModel = viewModel.editContent;
                } else {
                    editContentViewModel = null;
                }
                updateRegistration(7, editContentViewModel);
                if (editContentViewModel != null) {
                    editString = editContentViewModel.get();
                } else {
                    editString = null;
                }
            } else {
                editString = null;
            }
            // 0x1d540 adds slots 6, 8, 10, 12 and 14 to bits 15 and 16. Preview mode also decides
            // the edit icon and the bottom bar, and those five flags are their other inputs.
            // previewMode itself is a plain int.
            if ((0x1d540L & dirtyFlags) != 0L) {
                int previewMode;
                if (viewModel != null) {
                    previewMode = viewModel.previewMode;
                } else {
                    previewMode = 0;
                }
                // A null view model counts as mode 0, which matches none of modes 1, 2 or 3.
                isPreviewModeTwo = ((previewMode) == (2));
                if (((0x18000L & dirtyFlags) != 0L)) {
                    dirtyFlags = dirtyFlags | ((isPreviewModeTwo)
                            ? 0x40000000L : 0x20000000L);
                }
                // 0x1d500 is the edit icon mask, which leaves out the hideBottomBar bit. Any mode
                // other than 2 sets 0x20000000000, which lets the edit icon chain go on to
                // hideMenu.
                if (((0x1d500L & dirtyFlags) != 0L)) {
                    dirtyFlags = dirtyFlags | ((isPreviewModeTwo)
                            ? 0x40000000000L : 0x20000000000L);
                }
                // 0x1c540 is the bottom bar mask, which leaves out the showEditIcon bit. Any mode
                // other than 2 sets 0x8000000000000, which lets the bottom bar chain go on to
                // hideMenu.
                if (((0x1c540L & dirtyFlags) != 0L)) {
                    dirtyFlags = dirtyFlags | ((isPreviewModeTwo)
                            ? 0x10000000000000L : 0x8000000000000L);
                }
                if (((0x18000L & dirtyFlags) != 0L)) {
                    // The count text shows only in mode 2: previewMode 2 gives VISIBLE, while 1 or
                    // 3 give GONE.
                    countTextVisibility = ((isPreviewModeTwo) ?
                            android.view.View.VISIBLE : android.view.View.GONE);
                } else {
                    countTextVisibility = 0;
                }
                // Modes 1 and 3 only affect colors and the preview icon, which have no observable
                // inputs, so these values are computed only when bit 15 or 16 is set.
                if (((0x18000L & dirtyFlags) != 0L)) {
                    boolean isPreviewModeOne = ((previewMode) == (1));
                    boolean isPreviewModeThree = ((previewMode) == (3));
                    if (((0x18000L & dirtyFlags) != 0L)) {
                        dirtyFlags = dirtyFlags | ((isPreviewModeOne)
                                ? 0x400000L : 0x200000L);
                        dirtyFlags = dirtyFlags | ((isPreviewModeOne)
                                ? 0x400000000000L : 0x200000000000L);
                    }
                    if (((0x18000L & dirtyFlags) != 0L)) {
                        dirtyFlags = dirtyFlags | ((isPreviewModeThree)
                                ? 0x1000000000L : 0x800000000L);
                    }
                    // Mode 1 picks one title color and every other mode picks another. The chosen
                    // color is applied to both titleText and originIcon.
                    int titleColorResId = ((isPreviewModeOne) ?
                            R.color.color_fffcf1 : R.color.color_66625b);
                    // The preview icon shows only in mode 3.
                    previewIconVisibility = ((isPreviewModeThree) ?
                            android.view.View.VISIBLE : android.view.View.GONE);
                    // The back layout's background color also depends only on whether the mode is
                    // 1.
                    backLayoutBackgroundColor = ResourceUtils.getColorById(((isPreviewModeOne) ?
                            R.color.color_80_000000 : R.color.color_fffcf1));
                    titleTextColor = ResourceUtils.getColorById(titleColorResId);
                } else {
                    backLayoutBackgroundColor = 0;
                    titleTextColor = 0;
                    previewIconVisibility = 0;
                }
            } else {
                isPreviewModeTwo = false;
                backLayoutBackgroundColor = 0;
                countTextVisibility = 0;
                titleTextColor = 0;
                previewIconVisibility = 0;
            }
            // Select layout visibility comes straight from its observable, and a null value counts
            // as hidden.
            if ((0x18200L & dirtyFlags) != 0L) {
                ObservableBoolean showSelectLayoutViewModel;
                if (viewModel != null) {
                    showSelectLayoutViewModel = viewModel.showSelectLayout;
                } else {
                    showSelectLayoutViewModel = null;
                }
                updateRegistration(9, showSelectLayoutViewModel);
                boolean showSelectLayout;
                if (showSelectLayoutViewModel != null) {
                    showSelectLayout = showSelectLayoutViewModel.get();
                } else {
                    showSelectLayout = false;
                }
                if (((0x18200L & dirtyFlags) != 0L)) {
                    dirtyFlags = dirtyFlags | ((showSelectLayout)
                            ? 0x100000000000L : 0x80000000000L);
                }
                selectLayoutVisibility = ((showSelectLayout) ?
                        android.view.View.VISIBLE : android.view.View.GONE);
            } else {
                selectLayoutVisibility = 0;
            }
            // Title text is copied as is and written only under 0x18800.
            if ((0x18800L & dirtyFlags) != 0L) {
                ObservableField<String> titleContentViewModel;
                if (viewModel != null) {
                    titleContentViewModel = viewModel.titleContent;
                } else {
                    titleContentViewModel = null;
                }
                updateRegistration(11, titleContentViewModel);
                if (titleContentViewModel != null) {
                    titleString = titleContentViewModel.get();
                } else {
                    titleString = null;
                }
            } else {
                titleString = null;
            }
            // 0x1a000 is bits 16 and 15 plus slot 13. The selection state picks the select icon
            // glyph and one color shared by selectIcon and selectText.
            if ((0x1a000L & dirtyFlags) != 0L) {
                ObservableBoolean isSelectedViewModel;
                if (viewModel != null) {
                    isSelectedViewModel = viewModel.isSelected;
                } else {
                    isSelectedViewModel = null;
                }
                updateRegistration(13, isSelectedViewModel);
                boolean isSelected;
                if (isSelectedViewModel != null) {
                    isSelected = isSelectedViewModel.get();
                } else {
                    isSelected = false;
                }
                if (((0x1a000L & dirtyFlags) != 0L)) {
                    dirtyFlags = dirtyFlags | ((isSelected)
                            ? 0x40000L : 0x20000L);
                    dirtyFlags = dirtyFlags | ((isSelected)
                            ? 0x10000000L : 0x8000000L);
                }
                int selectColorResId = ((isSelected) ?
                        R.color.color_fe5353 : R.color.color_66625b);
                selectIconText = ResourceUtils.getStringById(((isSelected) ?
                        R.string.iconfont_select : R.string.iconfont_unselect), new Object[0]);
                selectTextColor = ResourceUtils.getColorById(selectColorResId);
            }
        }
        // From here on, the edit icon and bottom bar are each worked out as a chain of conditions.
        // Each flag is read only when the branch bits set so far show it can still change the
        // result.
        boolean hideMenu;
        // Either chain reaches hideMenu once mode 2 is ruled out: through 0x20000000000 for the
        // edit icon, or 0x8000000000000 for the bottom bar.
        if ((0x8020000000000L & dirtyFlags) != 0L) {
            ObservableBoolean hideMenuViewModel;
            if (viewModel != null) {
                hideMenuViewModel = viewModel.hideMenu;
            } else {
                hideMenuViewModel = null;
            }
            updateRegistration(8, hideMenuViewModel);
            if (hideMenuViewModel != null) {
                hideMenu = hideMenuViewModel.get();
            } else {
                hideMenu = false;
            }
            // With hideMenu false, the bottom bar chain goes on to hideBottom by setting
            // 0x8000000000.
            if ((0x8000000000000L & dirtyFlags) != 0L) {
                dirtyFlags = dirtyFlags | (hideMenu ? 0x10000000000L : 0x8000000000L);
            }
            // With hideMenu false, the edit icon chain goes on to showEditIcon by setting
            // 0x200000000000000.
            if ((0x20000000000L & dirtyFlags) != 0L) {
                dirtyFlags = dirtyFlags | (hideMenu ? 0x400000000000000L : 0x200000000000000L);
            }
        } else {
            hideMenu = false;
        }
        ObservableBoolean hideBottomViewModel;
        boolean showEditIcon;
        boolean hideBottom;
        // 0x200000000000000 leads to showEditIcon and 0x8000000000 to hideBottom. Both can be set
        // in one pass when neither chain stopped early.
        if ((0x200008000000000L & dirtyFlags) != 0L) {
            if ((0x200000000000000L & dirtyFlags) != 0L) {
                ObservableBoolean showEditIconViewModel;
                if (viewModel != null) {
                    showEditIconViewModel = viewModel.showEditIcon;
                } else {
                    showEditIconViewModel = null;
                }
                updateRegistration(12, showEditIconViewModel);
                if (showEditIconViewModel != null) {
                    showEditIcon = showEditIconViewModel.get();
                } else {
                    showEditIcon = false;
                }
                // When showEditIcon is false, the edit icon chain needs hideBottom next, which
                // 0x80000 marks.
                if (((0x200000000000000L & dirtyFlags) != 0L)) {
                    dirtyFlags = dirtyFlags | ((showEditIcon)
                            ? 0x100000L : 0x80000L);
                }
            } else {
                showEditIcon = false;
            }
            // This read of hideBottom serves the bottom bar chain. If the edit icon chain also
            // reached hideBottom, it sets 0x800000 as well, so showBottom gets read below.
            if ((0x8000000000L & dirtyFlags) != 0L) {
                if (viewModel != null) {
                    hideBottomViewModel = viewModel.hideBottom;
                } else {
                    hideBottomViewModel = null;
                }
                updateRegistration(14, hideBottomViewModel);
                if (hideBottomViewModel != null) {
                    hideBottom = hideBottomViewModel.get();
                } else {
                    hideBottom = false;
                }
                if (((0x80000L & dirtyFlags) != 0L)) {
                    dirtyFlags = dirtyFlags | ((hideBottom)
                            ? 0x1000000L : 0x800000L);
                }
                // With hideBottom false, the bottom bar chain goes on to hideBottomBar by setting
                // 0x20000000000000.
                if (((0x8000000000L & dirtyFlags) != 0L)) {
                    dirtyFlags = dirtyFlags | ((hideBottom)
                            ? 0x40000000000000L : 0x20000000000000L);
                }
            } else {
                hideBottomViewModel = null;
                hideBottom = false;
            }
        } else {
            hideBottomViewModel = null;
            showEditIcon = false;
            hideBottom = false;
        }
        // Reads hideBottom for the edit icon chain in the cases where the block above did not. For
        // example, when only showEditIcon changed, its bit lies outside the bottom bar mask.
        if ((0x80000L & dirtyFlags) != 0L) {
            if (viewModel != null) {
                hideBottomViewModel = viewModel.hideBottom;
            }
            updateRegistration(14, hideBottomViewModel);
            if (hideBottomViewModel != null) {
                hideBottom = hideBottomViewModel.get();
            }
            if (((0x80000L & dirtyFlags) != 0L)) {
                dirtyFlags = dirtyFlags | ((hideBottom)
                        ? 0x1000000L : 0x800000L);
            }
            if (((0x8000000000L & dirtyFlags) != 0L)) {
                dirtyFlags = dirtyFlags | ((hideBottom)
                        ? 0x40000000000000L : 0x20000000000000L);
            }
        }
        boolean hideBottomBar;
        ObservableBoolean showBottomViewModel;
        boolean showBottom;
        int bottomVisibility;
        // 0x20000000000000 leads to hideBottomBar for the bottom bar, and 0x800000 leads to
        // showBottom for the edit icon.
        if ((0x20000000800000L & dirtyFlags) != 0L) {
            if ((0x20000000000000L & dirtyFlags) != 0L) {
                ObservableBoolean hideBottomBarViewModel;
                if (viewModel != null) {
                    hideBottomBarViewModel = viewModel.hideBottomBar;
                } else {
                    hideBottomBarViewModel = null;
                }
                updateRegistration(6, hideBottomBarViewModel);
                if (hideBottomBarViewModel != null) {
                    hideBottomBar = hideBottomBarViewModel.get();
                } else {
                    hideBottomBar = false;
                }
                // With hideBottomBar false, 0x2000000 is set so showBottom is read again for the
                // bottom bar further down.
                if (((0x20000000000000L & dirtyFlags) != 0L)) {
                    dirtyFlags = dirtyFlags | ((hideBottomBar)
                            ? 0x4000000L : 0x2000000L);
                }
            } else {
                hideBottomBar = false;
            }
            if ((0x800000L & dirtyFlags) != 0L) {
                if (viewModel != null) {
                    showBottomViewModel = viewModel.showBottom;
                } else {
                    showBottomViewModel = null;
                }
                updateRegistration(10, showBottomViewModel);
                if (showBottomViewModel != null) {
                    showBottom = showBottomViewModel.get();
                } else {
                    showBottom = false;
                }
                // 0x2800000 is the union of the two bits that lead to showBottom.
                if (((0x2800000L & dirtyFlags) != 0L)) {
                    dirtyFlags = dirtyFlags | ((showBottom)
                            ? 0x4000000000000L : 0x2000000000000L);
                }
                // This bottomVisibility is the value the edit icon falls back to. The bottom bar's
                // own value is rebuilt further down.
                bottomVisibility = ((showBottom) ?
                        android.view.View.VISIBLE : android.view.View.GONE);
            } else {
                bottomVisibility = 0;
                showBottom = false;
                showBottomViewModel = null;
            }
        } else {
            showBottomViewModel = null;
            bottomVisibility = 0;
            showBottom = false;
            hideBottomBar = false;
        }
        // Builds the edit icon result from the end of its chain backwards: hideBottom true gives
        // GONE, otherwise the showBottom result.
        int editMenuVisibility = (0x80000L & dirtyFlags) != 0L
                ? ((hideBottom) ? android.view.View.GONE : bottomVisibility) : 0;
        // showEditIcon true overrides the result with VISIBLE.
        if ((0x200000000000000L & dirtyFlags) != 0L) {
            if (showEditIcon) {
                editMenuVisibility = android.view.View.VISIBLE;
            }
        } else {
            editMenuVisibility = 0;
        }
        // hideMenu true overrides the result with GONE.
        if ((0x20000000000L & dirtyFlags) != 0L) {
            if (hideMenu) {
                editMenuVisibility = android.view.View.GONE;
            }
        } else {
            editMenuVisibility = 0;
        }
        // Mode 2 overrides everything with GONE. Example: mode 1, hideMenu false, showEditIcon
        // false, hideBottom false and showBottom true give VISIBLE. With showEditIcon true
        // instead, the result is VISIBLE even when showBottom is false.
        int editIconVisibility = (0x1d500L & dirtyFlags) != 0L
                ? ((isPreviewModeTwo) ? android.view.View.GONE : editMenuVisibility) : 0;
        // Reads showBottom for the bottom bar chain once hideBottomBar was found false. Slot 10
        // may already hold the same object from the edit icon's read.
        if ((0x2000000L & dirtyFlags) != 0L) {
            if (viewModel != null) {
                showBottomViewModel = viewModel.showBottom;
            }
            updateRegistration(10, showBottomViewModel);
            if (showBottomViewModel != null) {
                showBottom = showBottomViewModel.get();
            }
            if (((0x2800000L & dirtyFlags) != 0L)) {
                dirtyFlags = dirtyFlags | ((showBottom)
                        ? 0x4000000000000L : 0x2000000000000L);
            }
            bottomVisibility = ((showBottom) ?
                    android.view.View.VISIBLE : android.view.View.GONE);
        }
        // The bottom bar then applies its overrides from the inside out: hideBottomBar,
        // hideBottom, hideMenu, and finally mode 2. Any of these forces GONE.
        if ((0x20000000000000L & dirtyFlags) != 0L) {
            if (hideBottomBar) {
                bottomVisibility = android.view.View.GONE;
            }
        } else {
            bottomVisibility = 0;
        }
        if ((0x8000000000L & dirtyFlags) != 0L) {
            if (hideBottom) {
                bottomVisibility = android.view.View.GONE;
            }
        } else {
            bottomVisibility = 0;
        }
        if ((0x8000000000000L & dirtyFlags) != 0L) {
            if (hideMenu) {
                bottomVisibility = android.view.View.GONE;
            }
        } else {
            bottomVisibility = 0;
        }
        // Example: mode 2 hides the bar whatever the flags are. In mode 1 with hideMenu,
        // hideBottom and hideBottomBar all false, showBottom alone decides.
        if ((0x1c540L & dirtyFlags) != 0L) {
            if (isPreviewModeTwo) {
                bottomVisibility = android.view.View.GONE;
            }
        } else {
            bottomVisibility = 0;
        }
        // Each write below uses the same mask as the section that computed its value, so a view is
        // touched only when one of its inputs may have changed.
        if ((0x18020L & dirtyFlags) != 0L) {
            checkIcon.setVisibility(checkIconVisibility);
        }
        if ((0x1a000L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.selectIcon, selectIconText);
            this.selectIcon.setTextColor(selectTextColor);
            this.selectText.setTextColor(selectTextColor);
        }
        if ((0x18000L & dirtyFlags) != 0L) {
            this.previewIcon.setVisibility(previewIconVisibility);
            // originIcon takes the title color chosen by preview mode, not the origin selection
            // color.
            this.originIcon.setTextColor(titleTextColor);
            this.originLayout.setVisibility(originLayoutVisibility);
            this.titleText.setTextColor(titleTextColor);
            // The color int is converted to a drawable before being set as the back layout's
            // background.
            ViewBindingAdapter.setBackground(backLayout, android.databinding.adapters.Converters.convertColorToDrawable(backLayoutBackgroundColor));
            countText.setVisibility(countTextVisibility);
        }
        // The edit icon is written under its chain's start mask, so a change to the
        // bottom-bar-only flag hideBottomBar leaves it untouched.
        if ((0x1d500L & dirtyFlags) != 0L) {
            this.editIcon.setVisibility(editIconVisibility);
        }
        if ((0x18008L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(originText, originIconText);
            originText.setTextColor(originTextColor);
            // sendText's color follows the origin selection, since it shares originTextColor with
            // originText.
            this.sendText.setTextColor(originTextColor);
        }
        if ((0x18001L & dirtyFlags) != 0L) {
            this.progressBar.setVisibility(progressBarVisibility);
        }
        if ((0x18200L & dirtyFlags) != 0L) {
            this.selectLayout.setVisibility(selectLayoutVisibility);
        }
        // The bottom bar is written under its chain's start mask, so a change to showEditIcon
        // alone leaves it untouched.
        if ((0x1c540L & dirtyFlags) != 0L) {
            this.bottomBar.setVisibility(bottomVisibility);
        }
        if ((0x18800L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.titleText, titleString);
        }
        if ((0x18010L & dirtyFlags) != 0L) {
            backLayout.setVisibility(backLayoutVisibility);
        }
        if ((0x18002L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(countText, countString);
        }
        if ((0x18004L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.sendText, sendString);
        }
        if ((0x18080L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.editText, editString);
        }
    }

    public static ActivityImagePreviewBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a root whose tag equals this layout's tag string. Any other tag, or no tag
        // at all, throws a RuntimeException.
        if (!"layout/activity_image_preview_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityImagePreviewBinding(bindingComponent, view);
    }
}
