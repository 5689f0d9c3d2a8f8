package com.dorvinia.lizhifm.plugin.imagepicker.viewmodel;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

/**
 * State of the image selector screen that ActivityImageSelectorBinding shows: the folder title,
 * the preview and done buttons, the original-image switch. mode 0 shows the preview button.
 */
public class ImageSelectorViewModel {
    public final ObservableField<String> title = new ObservableField<>();
    public final ObservableField<String> previewText = new ObservableField<>();
    public final ObservableField<String> doneText = new ObservableField<>();
    public final ObservableBoolean previewEnabled = new ObservableBoolean();
    public final ObservableBoolean doneEnabled = new ObservableBoolean();
    public final ObservableBoolean originChecked = new ObservableBoolean();
    public boolean showDone;
    public boolean showBottom;
    public int mode;
}
