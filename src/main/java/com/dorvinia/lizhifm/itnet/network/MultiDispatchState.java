package com.dorvinia.lizhifm.itnet.network;

/**
 * A scene's verdict on sending one more request when it may send several
 * (NetScene.checkSecurity).
 */
public enum MultiDispatchState {
    EUnchecked,
    EOk,
    EFailed
}
