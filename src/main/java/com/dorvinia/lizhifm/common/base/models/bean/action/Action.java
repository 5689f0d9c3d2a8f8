/*
 * Models a click action delivered as JSON. parseJson builds an Action from a JSON object plus the
 * title of the screen it came from, and toJson or toJsonString write it back out. parseJson reads
 * each key only when it is present, so an absent key leaves the field's default. A bad id,
 * clickUrls, exposeUrls or msgType value is logged and skipped, while a wrongly typed value for
 * any other getter-read key throws JSONException out of the call. toJson writes only part of the
 * fields, so packageName, sign, keyId, business, msgType and the two source fields are lost on a
 * round trip.
 */
package com.dorvinia.lizhifm.common.base.models.bean.action;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点击事件
 */
@NBSInstrumented
public class Action  implements Serializable {

    /**
     * parseJson stores the sent integer in type as is, without checking it against these
     * constants.
     */
    public final static int TYPE_PAGE = 0X02;
    public final static int TYPE_RADIO = 0X03;
    public final static int TYPE_URL_EXTERNAL = 0X06;
    public final static int TYPE_URL_INTERNAL = 0X07;
    public final static int TYPE_SEARCH = 0X08;
    public final static int TYPE_PROGRAM = 0X0E;
    public final static int TYPE_LIVE=0X10;
    public final static int TYPE_LIVE_RED_PACKET= 0X14;
    public final static int TYPE_LIVE_WEB_ANIM = 0X15;
    public final static int TYPE_LBS_PAGE = 0X16;
    public final static int TYPE_PLAY_COLLECTION_ACTIVITY = 0X39;
    public final static int TYPE_JOCKEY_INFO_ACTIVITY = 0X38;
    public final static int TYPE_JOCKEY_LIST_ACTIVITY = 0X3A;
    public final static int TYPE_STAR_LIST_ACTIVITY = 0X3C;
    public final static int TYPE_VOICE_MODULE_ACTIVITY = 0X3D;
    public final static int TYPE_MESS_ACTIVITY = 0X3E;
    public final static int TYPE_FM_CLASSIC_PLAYER_ACTIVITY = 0X3F;
    //最新草稿页
    public final static int TYPE_DRAFT_LIST_ACTIVITY = 0X41;
    //最新录制页
    public final static int TYPE_RECORD_ACTIVITY = 0X42;
    public final static int TYPE_MY_ACTIVITY = 0X31;
    public final static int TYPE_BIND_PLATFORM = 0X30;
    public final static int TYPE_HOME = 0X2F;
    public final static int TYPE_MAIN_VENUE_ACTIVITY = 0X2D;
    public final static int TYPE_NEW_USER_RECOMMEND=0X1F;
    public final static int TYPE_NEW_USER_RED_PACKET = 0X28;
    public final static int TYPE_FEED_BACK_ACTIVITY = 0X29;
    public final static int TYPE_LOGIN_ACTIVITY = 0X2A;
    public final static int TYPE_STATION_DETAIL_ACTIVITY=0X2B;
    public final static int TYPE_POST_DETAIL_ACTIVITY=0X2C;
    public final static int TYPE_THEME_POST_DETAIL_ACTIVITY = 0X2E;
    public final static int TYPE_TEMPLATE_LIST = 0X20;
    public final static int TYPE_TEMPLATE_DETAIL = 0X21;
    public final static int TYPE_TREND_MSG_ACTIVITY = 0X24;
    public final static int TYPE_FINISH_ACTIVITY = 0X23;
    public final static int TYPE_RECHARGE_ACTIVITY = 0X25;

    public final static int TYPE_GENERAL_COMMENT_ACTIVITY = 0X33;//通用的评论列表
    public final static int TYPE_NOTIFY_MSG_ACTIVITY = 0X34;//消息通知
    public final static int TYPE_VOICE_STAR_RANK_ACTIVITY = 0X36;//声音派对排行榜
    public final static int TYPE_WEEX = 0X35;
    public final static int TYPE_WEEX_ACTIVE_PAGE = 0X37;

    public final static int TYPE_NAV_BAR_ACTIVITY = -0X01;


    public long id;
    public int type;
    public String url; //url
    /**
     * Defaults to true, so JSON without urlShareable yields a shareable action.
     */
    public boolean urlShareable = true; //分享
    public int groupType;
    /**
     * width and aspect stay 0.0 unless sent, and toJson writes them only when they are positive.
     */
    public double width = 0.0;
    public double aspect = 0.0;
    public int styleFlag = 0;
    public JSONObject extraData;
    public boolean isCount;
    public String clickUrl;//点击地址
    public String appareUrl;
    public int countSDK;
    public JSONArray clickUrls;//后台返回的一组点击地址
    public JSONArray exposeUrls;//后台返回的一组曝光地址
    public boolean isFull = false;
    public boolean isLight = false;

    public int msgType;
    public String packageName;
    public String sign;
    public int keyId;
    public int pageSource;
    public long liveUserId;
    /**
     * parseJson replaces this with the title passed in, which may be null, so the empty default
     * holds only for actions built another way.
     */
    public String mSourceTitle = "";
    /**
     * The default equals NAV_SOURCE_OTHER, and parseJson recomputes it from mSourceTitle.
     */
    public int mNavSource = 100;

    public String business;

    public final static String BUSINESS_LIVE = "live";

    public static int NAV_SOURCE_LIST = 1;
    public static int NAV_SOURCE_NEW_FINDER = 10;
    public static int NAV_SOURCE_CLASSIFY = 3;
    public static int NAV_SOURCE_OTHER = 100;

    /**
     * Maps a screen title to a navigation source code by comparing it with two localized app
     * strings. Null or empty gives NAV_SOURCE_OTHER (100), the fm list title gives
     * NAV_SOURCE_NEW_FINDER (10), the rank list title gives NAV_SOURCE_LIST (1), and any other
     * non-empty title gives NAV_SOURCE_CLASSIFY (3). The app context must be available for the
     * resource lookup.
     */
    public static int getNavSourceByTitle(String title) {
        if(StringUtils.isNullOrEmpty(title)) {
            return NAV_SOURCE_OTHER;
        }
        if (title.equals(AppContext.getContext().getString(R.string.fmlist_title))) {
            return NAV_SOURCE_NEW_FINDER;
        } else if (title.equals(AppContext.getContext().getString(R.string.finder_nav_rank_list_txt))) {
            return NAV_SOURCE_LIST;

        }
        return NAV_SOURCE_CLASSIFY;
    }

    /**
     * jsonObject must not be null, since it is used with no check. sourceTitle is stored as is and
     * decides mNavSource.
     */
    public static Action parseJson(JSONObject jsonObject, String sourceTitle) throws JSONException {
        Action action = new Action();
        LogUtils.debug("Action parseJson =%s", NBSJSONObjectInstrumentation.toString(jsonObject));
        try {
            // id is read as a string and trimmed before parsing, so " 42 " becomes 42. A
            // non-numeric id throws NumberFormatException, which is caught and logged, leaving id
            // at 0 while parsing goes on.
            if (jsonObject.has("id")) {
                String id = jsonObject.getString("id");
                if (!StringUtils.isNullOrEmpty(id)) {
                    action.id = Long.parseLong(id.trim());
                }
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
        // From here the getters sit outside any try block, so a present key with an unconvertible
        // value, such as "type": "abc", aborts the whole parse with JSONException.
        if (jsonObject.has("type")) {
            action.type = jsonObject.getInt("type");
        }
        if (jsonObject.has("url")) {
            action.url = jsonObject.getString("url");
        }
        if (jsonObject.has("width")) {
            action.width = jsonObject.getDouble("width");
        }
        if (jsonObject.has("aspect")) {
            action.aspect = jsonObject.getDouble("aspect");
        }
        if (jsonObject.has("styleFlag")) {
            action.styleFlag = jsonObject.getInt("styleFlag");
        }
        if (jsonObject.has("urlShareable")) {
            action.urlShareable = jsonObject.getBoolean("urlShareable");
        }
        if (jsonObject.has("groupType")) {
            action.groupType = jsonObject.getInt("groupType");
        }
        if (jsonObject.has("extraData")) {
            action.extraData = jsonObject.getJSONObject("extraData");
        }
        if (jsonObject.has("isCount")) {
            action.isCount = jsonObject.getBoolean("isCount");
        }
        if (jsonObject.has("clickUrl")) {
            action.clickUrl = jsonObject.getString("clickUrl");
        }

        if (jsonObject.has("appareUrl")) {
            action.appareUrl = jsonObject.getString("appareUrl");
        }


        if (jsonObject.has("countSDK")) {
            action.countSDK = jsonObject.getInt("countSDK");
        }

        if (jsonObject.has("isFull")) {
            action.isFull = jsonObject.getBoolean("isFull");
        }

        if (jsonObject.has("isLight")) {
            action.isLight = jsonObject.getBoolean("isLight");
        }

        // The two URL arrays and msgType each get their own try block, so a bad value in one is
        // logged and the rest still parse.
        try {
            if (jsonObject.has("clickUrls")) {
                action.clickUrls = jsonObject.getJSONArray("clickUrls");
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
        try {
            if (jsonObject.has("exposeUrls")) {
                action.exposeUrls = jsonObject.getJSONArray("exposeUrls");
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
        try {
            if (jsonObject.has("msgType")) {
                action.msgType = jsonObject.getInt("msgType");
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }

        // optString and optInt never throw, and an absent key gives an empty string or 0 rather
        // than null.
        action.packageName = jsonObject.optString("packageName");
        action.sign = jsonObject.optString("sign");
        action.keyId = jsonObject.optInt("keyId");
        action.business=jsonObject.optString("business");
        // mNavSource is derived from mSourceTitle, so it must be computed after this assignment.
        action.mSourceTitle = sourceTitle;
        action.mNavSource =  getNavSourceByTitle(action.mSourceTitle);

        return action;
    }

    /**
     * Always writes id, type, urlShareable, isFull, isLight, groupType, isCount and countSDK, and
     * skips null references. width, aspect and styleFlag are written only when above zero, so a
     * zero or negative value is omitted and reads back as 0. Any exception is logged and the
     * object built so far is returned.
     */
    public JSONObject toJson() {
        JSONObject feedContentJson = new JSONObject();
        try {
            feedContentJson.put("id", this.id);
            feedContentJson.put("type", this.type);
            if (this.url != null) {
                feedContentJson.put("url", this.url);
            }
            feedContentJson.put("urlShareable", this.urlShareable);

            feedContentJson.put("isFull", this.isFull);
            feedContentJson.put("isLight", this.isLight);

            feedContentJson.put("groupType", this.groupType);
            if (this.width > 0) {
                feedContentJson.put("width", this.width);
            }
            if (this.aspect > 0) {
                feedContentJson.put("aspect", this.aspect);
            }
            if (this.styleFlag > 0) {
                feedContentJson.put("styleFlag", this.styleFlag);
            }
            if (this.extraData != null) {
                feedContentJson.put("extraData", this.extraData);
            }

            feedContentJson.put("isCount", this.isCount);
            if (this.clickUrl != null) {
                feedContentJson.put("clickUrl", this.clickUrl);
            }
            if (this.appareUrl != null) {
                feedContentJson.put("appareUrl", this.appareUrl);
            }

            feedContentJson.put("countSDK", this.countSDK);

            if (this.clickUrls != null) {
                feedContentJson.put("clickUrls", this.clickUrls);
            }
            if (this.exposeUrls != null) {
                feedContentJson.put("exposeUrls", this.exposeUrls);
            }

        } catch (Exception e) {
            LogUtils.error(e);
        }
        return feedContentJson;
    }

    /**
     * Serializes toJson() through the same instrumentation toString wrapper that parseJson uses
     * for its debug log.
     */
    public String toJsonString() {
        return NBSJSONObjectInstrumentation.toString(toJson());
    }

}
