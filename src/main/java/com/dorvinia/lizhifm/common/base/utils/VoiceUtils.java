package com.dorvinia.lizhifm.common.base.utils;

import com.dorvinia.lizhifm.common.base.models.bean.Voice;

/**
 * Rules about voices.
 */
public class VoiceUtils {

    /**
     * Whether the voice must be bought before it plays. The voices of this tree carry no price
     * or pay state, so none does.
     */
    public static boolean isNeedPay(Voice voice) {
        return false;
    }
}
