package com.dorvinia.lizhifm.plugin.imagepicker.binding.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;

import java.io.File;

/**
 * Binding adapter that loads a picture path (a local file or a URL) into an ImageView.
 */
public class ImageBindingAdapter {

    public static void loadImage(ImageView view, String path) {
        if (StringUtils.isEmpty(path)) {
            view.setImageDrawable(null);
            return;
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            Glide.with(view.getContext()).load(path).centerCrop().into(view);
        } else {
            Glide.with(view.getContext()).load(new File(path)).centerCrop().into(view);
        }
    }
}
