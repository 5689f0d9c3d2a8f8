package com.dorvinia.lizhifm.pay.utils;

import com.dorvinia.lizhifm.network.NetCoreManager;
import com.dorvinia.lizhifm.pay.order.scene.PayPublicKeyScene;

/**
 * Pay helpers shared by the buy screens.
 */
public class PayUtils {

    /**
     * Sends a public-key request; its reply fills PublicKey.publicKey.
     */
    public static void requestPublicKey() {
        NetCoreManager.getCore().send(new PayPublicKeyScene());
    }
}
