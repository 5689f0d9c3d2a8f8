/*
 * Sends three analytics events about the sound console and sound effects. Each static method wraps
 * its one argument in a one-key JSON object, turns it into text and passes it to UmsAgent.onEvent
 * under a fixed event name. Any exception is caught and printed, so reporting never throws into
 * the caller.
 */
package com.dorvinia.lizhifm.livebusiness.common.base.analytics;

import android.content.Context;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.wbtech.ums.UmsAgent;

import org.json.JSONObject;

/**
 * 声浪和音效的打点
 *
 */
@NBSInstrumented
public class SoundConsoleStats {

    /**
     * 声浪强度改变
     */
    public static void reportStrengthChange(Context context, int strength){
        try {
            JSONObject eventParams = new JSONObject();
            // A strength of 3 yields the text {"strength":3}.
            eventParams.put("strength",strength);
            UmsAgent.onEvent(context, "EVENT_LIVE_SOUNDCONSOLE_CHANGE_STRENGTH", NBSJSONObjectInstrumentation.toString(eventParams));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *   点击选择声音
     */
    public static void reportSoundEffectClick(Context context, String soundEffectName){
        try {
            JSONObject eventParams = new JSONObject();
            // A null name leaves the key out, because JSONObject.put with a null value removes the
            // key.
            eventParams.put("soundEffectName",soundEffectName);
            UmsAgent.onEvent(context, "EVENT_LIVE_SOUNDEFFECT_CLICK", NBSJSONObjectInstrumentation.toString(eventParams));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *  点击声浪开关
     */
    public static void reportSoundConsoleClick(Context context, String type){
        try {
            JSONObject eventParams = new JSONObject();
            eventParams.put("type",type);
            UmsAgent.onEvent(context, "EVENT_LIVE_SOUNDCONSOLE_CLICK", NBSJSONObjectInstrumentation.toString(eventParams));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
