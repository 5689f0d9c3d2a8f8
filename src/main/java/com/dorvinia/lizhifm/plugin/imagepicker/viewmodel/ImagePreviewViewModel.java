/*
 * Holds the preview screen's state as data-binding observables, so each set() on a field notifies
 * the bound views; the class has no logic of its own, and whatever code sets the fields drives the
 * screen.
 */
package com.dorvinia.lizhifm.plugin.imagepicker.viewmodel;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

/**
 * State of the preview screen that ActivityImagePreviewBinding shows. previewMode is the
 * FunctionConfig.PreviewMode value (1 normal, 2 select, 3 remove).
 */
public class ImagePreviewViewModel {
    public final ObservableBoolean isLoading = new ObservableBoolean();
    public final ObservableField<String> countContent = new ObservableField<>();
    public final ObservableField<String> sendContent = new ObservableField<>();
    public final ObservableField<String> editContent = new ObservableField<>();
    public final ObservableField<String> titleContent = new ObservableField<>();
    public final ObservableBoolean isOriginSelected = new ObservableBoolean();
    /**
     * The only field that starts true; the other booleans start false and the strings start null
     * until set.
     */
    public final ObservableBoolean showBackLayout = new ObservableBoolean(true);
    public final ObservableBoolean showCheckIcon = new ObservableBoolean();
    public final ObservableBoolean showSelectLayout = new ObservableBoolean();
    public final ObservableBoolean isSelected = new ObservableBoolean();
    public final ObservableBoolean hideMenu = new ObservableBoolean();
    public final ObservableBoolean showEditIcon = new ObservableBoolean();
    public final ObservableBoolean hideBottom = new ObservableBoolean();
    public final ObservableBoolean hideBottomBar = new ObservableBoolean();
    public final ObservableBoolean showBottom = new ObservableBoolean();
    /**
     * Plain fields rather than observables, so changing them after binding sends no notice to
     * views.
     */
    public boolean showOrigin;
    public int previewMode;
}
