/*
 * Builds the rank tabs from a JSONObject with a "tabs" array, the same way as OfferRankConfig.
 */
package com.dorvinia.lizhifm.app;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class RankConfig {
	public RankTab[] tabs;

	private JSONObject json;

	public RankConfig() {

	}

	/**
	 * tabs stays null when "tabs" is missing or empty. Each element becomes one tab with type 0
	 * and title "" as defaults. If an element throws JSONException, the slots from that index on
	 * stay null. For example, [{"title":"A"},{"type":"x"}] gives tab 0 with type 0 and title "A",
	 * and a null tab 1.
	 */
	public RankConfig(JSONObject json) {
		this.json = json;

		try {
			if (json.has("tabs")) {
				JSONArray tabs = json.getJSONArray("tabs");
				if (tabs.length() == 0) {
					return;
				}
				this.tabs = new RankTab[tabs.length()];
				for (int i = 0; i < tabs.length(); i++) {
					JSONObject tabJson = tabs.getJSONObject(i);
					RankTab tab = new RankTab();
					if (tabJson.has("type")) {
						tab.type = tabJson.getInt("type");
					}
					if (tabJson.has("title")) {
						tab.title = tabJson.getString("title");
					} else {
						tab.title = "";
					}
					this.tabs[i] = tab;
				}
			}
		} catch (JSONException e) {
			LogUtils.error(e);
		}
	}

	public static class RankTab {
		public int type;
		public String title;
	}

}
