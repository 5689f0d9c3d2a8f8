package com.dorvinia.lizhifm.common.base.mvp;

import android.content.Context;

/**
 * A presenter follows its screen: init when the screen is made, onResume/onStop as it shows and
 * hides, onDestroy when it goes away.
 */
public interface IBasePresenter {

    void init(Context context);

    void onResume();

    void onStop();

    void onDestroy();
}
