package com.dorvinia.lizhifm.livebusiness.common.presenters;

import com.dorvinia.lizhifm.common.base.mvp.BasePresenter;

/**
 * The live room's barrage (danmu) presenter, as the gift-hit views are handed it; the room
 * screen here shows no barrage, so it holds nothing of its own.
 */
public class LiveDanmuPresenter extends BasePresenter {
}
