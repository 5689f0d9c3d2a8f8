/*
 * Builds the list of offer-rank tabs from a JSONObject with a "tabs" array. tabs stays null when
 * the key is missing or the array is empty. Otherwise each element becomes one tab, with type 0
 * and title "" when those keys are absent.
 */
package com.dorvinia.lizhifm.app;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class OfferRankConfig {
	public OfferRankTab[] tabs;

	private JSONObject json;

	public OfferRankConfig() {

	}

	/**
	 * If an element throws JSONException, the array is already allocated, so that slot and all
	 * later slots stay null.
	 */
	public OfferRankConfig(JSONObject json) {
		this.json = json;

		try {
			if (json.has("tabs")) {
				JSONArray tabs = json.getJSONArray("tabs");
				if (tabs.length() == 0) {
					return;
				}
				this.tabs = new OfferRankTab[tabs.length()];
				for (int i = 0; i < tabs.length(); i++) {
					JSONObject tabJson = tabs.getJSONObject(i);
					OfferRankTab tab = new OfferRankTab();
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

	public static class OfferRankTab {
		public int type;
		public String title;
	}

}
