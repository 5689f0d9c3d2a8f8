package com.dorvinia.lizhifm.common.base.views.activitys;

import com.dorvinia.lizhifm.common.base.models.bean.live.LiveWebAnimEffect;

import java.util.LinkedList;

/**
 * An activity that can play live web animations over its content. Effects handed to addWebView
 * wait in order in webAnimEffects until the page showing them takes them.
 */
public abstract class BaseLiveAnimActivity extends BaseActivity {

    protected final LinkedList<LiveWebAnimEffect> webAnimEffects = new LinkedList<>();

    public void addWebView(LiveWebAnimEffect effect) {
        if (effect != null) {
            webAnimEffects.add(effect);
        }
    }
}
