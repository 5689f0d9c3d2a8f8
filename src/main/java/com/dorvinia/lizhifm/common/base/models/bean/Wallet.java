package com.dorvinia.lizhifm.common.base.models.bean;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * The session user's wallet as a payment message reports it: the coin balance after the payment.
 */
public class Wallet implements Serializable {

    public int coin;

    /**
     * Reads "coin"; an absent key keeps 0, a key of the wrong type throws.
     */
    public static Wallet parseJson(JSONObject json) throws JSONException {
        Wallet wallet = new Wallet();
        if (json.has("coin")) {
            wallet.coin = json.getInt("coin");
        }
        return wallet;
    }
}
