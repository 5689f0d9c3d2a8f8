/*
 * Process-wide holder of one TitleAction: the nested holder class creates the single instance on
 * the first getInstance call, and the action stays null until setTitleAction is called.
 */
package com.dorvinia.lizhifm.mine;

import com.dorvinia.lizhifm.mine.models.bean.TitleAction;

public class MineTitleManager {

    private MineTitleManager() {
    }

    public static MineTitleManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static MineTitleManager INSTANCE = new MineTitleManager();
    }

    private TitleAction titleAction;

    public TitleAction getTitleAction() {
        return titleAction;
    }

    public void setTitleAction(TitleAction titleAction) {
        this.titleAction = titleAction;
    }

}
