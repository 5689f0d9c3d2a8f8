/*
 * Reads the radioPromote entry from the server config, keeping its text and its action object as a
 * raw JSON string.
 */
package com.dorvinia.lizhifm.app;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class PromoteEntry {
	public String text;
	public String action;

	/**
	 * Missing keys leave the fields null. If "action" is not an object, the exception is logged
	 * and any text already read is kept.
	 */
	public PromoteEntry(JSONObject promoteJson) {
		try {
			if (promoteJson.has("text")) {
				this.text = promoteJson.getString("text");
			}
			if (promoteJson.has("action")) {
				JSONObject action = promoteJson.getJSONObject("action");
				// The action is kept as text so that callers can parse it later.
				this.action = !(action instanceof JSONObject) ? action.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) action);
			}
		} catch (JSONException e) {
			LogUtils.error(e);
		}
	}

	public PromoteEntry() {

	}

}
