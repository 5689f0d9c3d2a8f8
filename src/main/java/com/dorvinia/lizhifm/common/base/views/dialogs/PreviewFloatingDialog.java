/*
 * Builds a dialog from a fixed layout and keeps its image view for setImagePath to fill from a
 * file. A tap anywhere on the layout root is forwarded to a listener that may be set at any time
 * after construction.
 */
package com.dorvinia.lizhifm.common.base.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.dorvinia.lizhifm.common.R;

/**
 * Small floating preview of a screenshot just taken; tapping it hands the image on.
 */
public class PreviewFloatingDialog extends Dialog {

    public interface FloatLayoutClickListener {
        void doFloatLayoutCilck();
    }

    private final ImageView mImageView;
    /**
     * Stays null until setFloatLayoutClickListener is called; taps before that do nothing.
     */
    private FloatLayoutClickListener mListener;

    public PreviewFloatingDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_preview_floating);
        mImageView = (ImageView) findViewById(R.id.preview_floating_image);
        findViewById(R.id.preview_floating_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so replacing or clearing it takes effect at
                // once.
                if (mListener != null) {
                    mListener.doFloatLayoutCilck();
                }
            }
        });
    }

    /**
     * The image is decoded at a quarter of its size: the preview is a thumbnail.
     */
    public void setImagePath(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Each side is divided by 4, so a 1080x1920 file decodes to 270x480, one sixteenth of the
        // pixels.
        options.inSampleSize = 4;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // decodeFile gives null for a missing or unreadable file; the image already shown is then
        // left as it is.
        if (bitmap != null) {
            mImageView.setImageBitmap(bitmap);
        }
    }

    public void setFloatLayoutClickListener(FloatLayoutClickListener listener) {
        mListener = listener;
    }
}
