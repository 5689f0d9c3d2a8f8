/*
 * Opens a web page as a dialog whose size and close button come from intent extras. intentFor puts
 * the URL and style flag through IntentBuilder, then adds the width and aspect doubles directly on
 * the built intent. onCreate sets the layout before calling the superclass, stops if the activity
 * is already finishing, then sizes the container and shows or hides the close button.
 */
package com.dorvinia.lizhifm.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.activitys.JSWebViewActivity;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DisplayUtils;

/**
 * A web page shown as a dialog over the current screen. width is the share of the screen width
 * (0.8 when not positive), aspect the height over the width (square when not positive); styleFlag
 * bit 1 hides the close button.
 */
public class H5DialogWebViewActivity extends JSWebViewActivity {

    public static final String WIDTH = "width";
    public static final String ASPECT = "aspect";
    public static final String STYLE_FLAG = "styleFlag";

    public static Intent intentFor(Context context, String url, int styleFlag) {
        // Zero width and aspect take the defaults in onCreate: 0.8 of the screen width, and a
        // square.
        return intentFor(context, url, 0, 0, styleFlag);
    }

    public static Intent intentFor(Context context, String url, double width, double aspect, int styleFlag) {
        IntentBuilder builder = new IntentBuilder(context, H5DialogWebViewActivity.class);
        builder.putExtra(URL, url);
        builder.putExtra(STYLE_FLAG, styleFlag);
        Intent intent = builder.build();
        // Added after build, directly on the intent, under the keys onCreate reads with
        // getDoubleExtra.
        intent.putExtra(WIDTH, width);
        intent.putExtra(ASPECT, aspect);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set ahead of super.onCreate so the base class runs with this layout and no player view.
        isShowPlayerView = false;
        setContentView(R.layout.activity_h5_dialog_webview, false);
        super.onCreate(savedInstanceState);
        // The superclass may already have finished the activity; the views are then left unsized.
        if (isFinishing()) {
            return;
        }
        double width = getIntent().getDoubleExtra(WIDTH, 0);
        double aspect = getIntent().getDoubleExtra(ASPECT, 0);
        int styleFlag = getIntent().getIntExtra(STYLE_FLAG, 0);

        // Example: on a 1080-pixel-wide screen, width 0.5 gives 540, width 1.5 is capped at 1.0
        // and gives 1080, and width 0 gives 864; the cast truncates.
        int widthPx = (int) (DisplayUtils.getScreenWidth(this) * (width > 0 ? Math.min(width, 1.0) : 0.8));
        // Example: widthPx 540 with aspect 1.5 gives 810, and an aspect of 0 or less gives 540.
        int heightPx = (int) (widthPx * (aspect > 0 ? aspect : 1.0));
        View container = findViewById(R.id.h5_dialog_container);
        ViewGroup.LayoutParams params = container.getLayoutParams();
        params.width = widthPx;
        params.height = heightPx;
        container.setLayoutParams(params);

        View close = findViewById(R.id.h5_dialog_close);
        // Only the lowest bit is read: styleFlag 3 hides the close button, and styleFlag 2 shows
        // it.
        close.setVisibility((styleFlag & 1) != 0 ? View.GONE : View.VISIBLE);
        close.setOnClickListener(new H5DialogWebViewActivity$1(this));
    }
}
