package com.dorvinia.lizhifm.livebusiness.funmode.managers;

import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunData;

/**
 * The fun mode data of the live being shown or run: its switch and seats.
 */
public class FunModeManager {

    private static final FunModeManager instance = new FunModeManager();
    private LiveFunData funData;

    public static FunModeManager getInstance() {
        return instance;
    }

    public synchronized void setFunData(LiveFunData funData) {
        this.funData = funData;
    }

    public synchronized LiveFunData getFunData() {
        return funData;
    }

    public synchronized boolean isFunModeOn() {
        return funData != null && funData.funSwitch != null && funData.funSwitch.isFunMode;
    }
}
