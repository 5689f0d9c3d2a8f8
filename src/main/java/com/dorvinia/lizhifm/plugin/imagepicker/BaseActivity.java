/*
 * Base activity for the picker screens. On creation it plays the enter animation and saves
 * image_picker_in_state as true in shared preferences, and on finish it plays the exit animation.
 */
package com.dorvinia.lizhifm.plugin.imagepicker;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

/**
 *
 * 所有activity的基类，进行特定的场景进入退出动画的处理
 *
 */

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        overridePendingTransition(R.anim.scale_fade_in, R.anim.fade_out);
        getSharedPreferences("com.dorvinia.lizhifm_preferences", Context.MODE_PRIVATE).edit().putBoolean("image_picker_in_state", true).apply();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void finish() {
        super.finish();
        // Applied right after super.finish so it replaces the default closing animation.
        overridePendingTransition(R.anim.fade_in, R.anim.scale_fade_out);
    }

}
