/*
 * Keeps server-sent settings in a private SharedPreferences file named after the package plus
 * "_ServerConfig" and mirrors them into public fields. The single instance is created lazily by
 * the synchronized getInstance, and its constructor loads the stored values at once. Each setter
 * writes one key with apply() and then calls loadFromLocal again, so the fields match the store as
 * soon as the setter returns. loadFromLocal splits the extend_json blob into sections:
 * PromoteEntry, RankConfig and OfferRankConfig parse their own JSONObject, and the other sections
 * are turned back into text and handed to Gson.
 */
package com.dorvinia.lizhifm.app;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.live.ABTestConfigEntity;
import com.dorvinia.lizhifm.common.base.models.bean.live.BusinessGroupEntity;
import com.dorvinia.lizhifm.common.base.models.bean.live.FanMedalConfig;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveSubscribeGuideEntity;
import com.dorvinia.lizhifm.itnet.model.ITServerConfigBean;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务端配置，本地保存在 SharedPreferences 中
 */
@NBSInstrumented
public class AppServerConfig {
	public long configId;
	public int timeStamp;

	/**
	 * Default that stays in place until extend_json carries recommondPlayList.specialId;
	 * subscribeSpecialId below works the same way with recommondSubscribe.
	 */
	public long playListSpecialId = 27844264389537934L;
	public long subscribeSpecialId = 27799981129298702L;
	/**
	 * Null until a radioPromote section with an entry object has been parsed.
	 */
	public PromoteEntry promoteEntry;
	/**
	 * Mode 0 passed in the constructor is Context.MODE_PRIVATE.
	 */
	private SharedPreferences prefs;
	public RankConfig rankConfig;
	public OfferRankConfig offerRankConfig;

	public LiveSubscribeGuideEntity liveSubscribeGuide;
	public ABTestConfigEntity abTestConfig;
	private BusinessGroupEntity businessGroup;

	public ITServerConfigBean netServerConfig;

	/**
	 * Guarded only through the synchronized getInstance.
	 */
	private static AppServerConfig instance;

	private AppServerConfig() {
		prefs = AppContext.getContext().getSharedPreferences(
				AppContext.getPackageName() + "_ServerConfig", 0);
		loadFromLocal();
	}

	public LiveSubscribeGuideEntity getLiveSubscribeGuide() {
		return liveSubscribeGuide;
	}

	public ABTestConfigEntity getABTestConfig() {
		return abTestConfig;
	}

	public BusinessGroupEntity getBusinessGroup() {
		return businessGroup;
	}

	public final static synchronized AppServerConfig getInstance() {
		if (instance == null) {
			instance = new AppServerConfig();
		}
		return instance;
	}

	/**
	 * Reads through the singleton rather than this object, and returns null when either
	 * businessGroup or its live part is missing.
	 */
	public FanMedalConfig getFanMedalConfig() {
		return getInstance().businessGroup != null && getInstance().businessGroup.live != null
		 ? getInstance().businessGroup.live.fanMedal :  null;
	}

	public void setConfigId(long configId) {
		prefs.edit().putLong("config_id", configId).apply();
		loadFromLocal();
	}

	public void setTimeStamp(int timeStamp) {
		prefs.edit().putInt("time_stamp", timeStamp).apply();
		loadFromLocal();
	}

	/**
	 * Null and empty input are both stored as "", which loadFromLocal then skips without parsing
	 * anything.
	 */
	public void setExtendJson(String extendJson) {
		prefs.edit()
				.putString("extend_json", StringUtils.isEmpty(extendJson) ? "" : extendJson)
				.apply();
		loadFromLocal();
	}

	public String getExtendJson() {
		return prefs.getString("extend_json", "");
	}

	/**
	 * Fields are only assigned when their section is present, so a section that disappears from
	 * the JSON leaves the value from an earlier load untouched. For example,
	 * {"recommondPlayList":{"specialId":5}} sets playListSpecialId to 5 and changes nothing else.
	 */
	private void loadFromLocal() {
		this.configId = prefs.getLong("config_id", 0);
		this.timeStamp = prefs.getInt("time_stamp", 0);

		// A JSONException or a Gson JsonParseException stops parsing where it occurs: sections
		// parsed before it stay applied, and later ones are skipped.
		try {
			String json = prefs.getString("extend_json", "");
			if (!StringUtils.isNullOrEmpty(json)) {
				LogUtils.debug("effectFromLocal extendJson=%s", json);
				JSONObject def = NBSJSONObjectInstrumentation.init(json);
				// Keys must match the server spelling exactly, including "recommond".
				if (def.has("recommondPlayList")) {
					JSONObject o = def.getJSONObject("recommondPlayList");
					if (o.has("specialId")) {
						playListSpecialId = o.getLong("specialId");
					}
				}
				if (def.has("recommondSubscribe")) {
					JSONObject o = def.getJSONObject("recommondSubscribe");
					if (o.has("specialId")) {
						subscribeSpecialId = o.getLong("specialId");
					}
				}
				if (def.has("radioPromote")) {
					JSONObject o = def.getJSONObject("radioPromote");
					if (o.has("entry")) {
						JSONObject entry = o.getJSONObject("entry");
						promoteEntry = new PromoteEntry(entry);
					}
				}
				if (def.has("litchiRank")) {
					JSONObject o = def.getJSONObject("litchiRank");
					rankConfig = new RankConfig(o);
				}

				if (def.has("litchiOfferRank")) {
					JSONObject o = def.getJSONObject("litchiOfferRank");
					offerRankConfig = new OfferRankConfig(o);
				}

				// Gson sections are written back to a JSON string first, because Gson reads text
				// rather than a JSONObject.
				if (def.has("liveSubscribeGuide")) {
					Gson gson = new Gson();
					JSONObject o = def.getJSONObject("liveSubscribeGuide");
					String subscribeGuide = !(o instanceof JSONObject) ? o.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) o);
					liveSubscribeGuide = !(gson instanceof Gson) ? gson.fromJson(subscribeGuide, LiveSubscribeGuideEntity.class) : NBSGsonInstrumentation.fromJson((Gson) gson ,subscribeGuide,LiveSubscribeGuideEntity.class);
				}

				if (def.has("ABTestConfig")) {
					Gson gson = new Gson();
					JSONObject o = def.getJSONObject("ABTestConfig");
					String json2 = !(o instanceof JSONObject) ? o.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) o);
					abTestConfig = !(gson instanceof Gson) ? gson.fromJson(json2, ABTestConfigEntity.class) : NBSGsonInstrumentation.fromJson((Gson) gson ,json2, ABTestConfigEntity.class);
				}

				// The raw businessGroup JSON is logged at error level before it is parsed.
				if (def.has("businessGroup")) {
					JSONObject o = def.getJSONObject("businessGroup");
					LogUtils.error(!(o instanceof JSONObject) ? o.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) o));
					Gson gson = new Gson();
					JSONObject o2 = def.getJSONObject("businessGroup");
					String Json = !(o2 instanceof JSONObject) ? o2.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) o2);
					businessGroup = !(gson instanceof Gson) ? gson.fromJson(Json, BusinessGroupEntity.class) : NBSGsonInstrumentation.fromJson((Gson) gson ,Json, BusinessGroupEntity.class);
				}

				if (def.has("ITNetServerConfig")) {
					Gson gson = new Gson();
					JSONObject o3 = def.getJSONObject("ITNetServerConfig");
					String Json = !(o3 instanceof JSONObject) ? o3.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) o3);
					netServerConfig = !(gson instanceof Gson) ? gson.fromJson(Json, ITServerConfigBean.class) : NBSGsonInstrumentation.fromJson((Gson) gson ,Json, ITServerConfigBean.class);
				}
			}
		} catch (JSONException e) {
			LogUtils.error(e);
		} catch (JsonParseException e) {
			LogUtils.error(e);
		}

	}

}
