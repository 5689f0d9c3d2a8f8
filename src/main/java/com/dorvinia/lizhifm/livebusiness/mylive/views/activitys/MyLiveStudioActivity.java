package com.dorvinia.lizhifm.livebusiness.mylive.views.activitys;

import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;

/**
 * The anchor's own live studio.
 */
public class MyLiveStudioActivity extends BaseActivity {
}
