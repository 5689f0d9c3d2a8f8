/*
 * Holds one third-party platform binding and converts it both ways, to and from the bindPlatform
 * protobuf and an Android Bundle. Gender and unionId are optional in both formats. Each is written
 * only when present and read only when present, so a null value survives a round trip.
 */
package com.dorvinia.lizhifm.network.bind;

import android.os.Bundle;
import android.text.TextUtils;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.io.Serializable;

public class PlatformBind implements Serializable {

    /**
     * Set only by the constructors, from the proto's platform field or the bundle key "id", which
     * gives 0 when absent.
     */
    private int platform;
    public String openId;
    public String token;
    public String nickname;
    public String portrait;
    public Integer gender;
    public int expiresTime;
    public long bindTime;
	public String unionId;

    private String nicknameKey = "nickname";
    private String weiboKey = "weibo";
    private String tokenKey = "token";
    private String iconKey = "icon";
    private String genderKey = "gender";
    private String expiresTimeKey = "expiresTime";
    private String expiresInKey = "expiresIn";
	private String unionIdKey = "unionId";

    public PlatformBind(Bundle bundle) {
        readBundle(bundle);
    }

    public PlatformBind(LZModelsPtlbuf.bindPlatform platform) {
        readPlatform(platform);
    }

    public int getPlatform() {
        return platform;
    }

    public LZModelsPtlbuf.bindPlatform toProto() {
        LZModelsPtlbuf.bindPlatform.Builder builder = LZModelsPtlbuf.bindPlatform.newBuilder();
        builder.setPlatform(getPlatform());
        // Null strings are skipped because generated protobuf setters do not accept null; an unset
        // field then reads back as its proto default in readPlatform.
        if (openId != null){
            builder.setOpenId(openId);
        }
        if (token != null){
            builder.setToken(token);
        }
        if (nickname != null){
            builder.setNickname(nickname);
        }
        if (portrait != null){
            builder.setPortrait(portrait);
        }
        if (gender != null){
            builder.setGender(gender);
        }

        builder.setExpiresTime(expiresTime);
        builder.setBindTime(bindTime);
		// unionId is sent only when non-empty, so an empty string is dropped just like null.
		if (!TextUtils.isEmpty(unionId))
			builder.setUnionId(unionId);
        return builder.build();
    }

    private void readPlatform(LZModelsPtlbuf.bindPlatform platform) {
        this.platform = platform.getPlatform();
        openId = platform.getOpenId();
        token = platform.getToken();
        nickname = platform.getNickname();
        portrait = platform.getPortrait();
        // gender stays null when the proto does not carry it, and toProto and toBundle then leave
        // it out.
        if (platform.hasGender()){
            gender = platform.getGender();
        }
        expiresTime = platform.getExpiresTime();
        bindTime = platform.getBindTime();
		if (platform.hasUnionId()){
			unionId = platform.getUnionId();
		}

    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("id", platform);
        bundle.putString("openId", openId);
        bundle.putString("token", token);
        bundle.putString("nickname", nickname);
        bundle.putString("portrait", portrait);
        if (gender != null){
            bundle.putInt("gender", gender);
        }
        bundle.putInt("expiresTime", expiresTime);
        bundle.putLong("bindTime", bindTime);
		if (!TextUtils.isEmpty(unionId))
			bundle.putString("unionId", unionId);
        return bundle;
    }

    /**
     * Reads the same keys toBundle writes; a missing int or long key gives 0, and a missing string
     * gives null.
     */
    private void readBundle(Bundle bundle) {
        platform = bundle.getInt("id");
        openId = bundle.getString("openId");
        token = bundle.getString("token");
        nickname = bundle.getString("nickname");
        portrait = bundle.getString("portrait");
        if (bundle.containsKey("gender")) {
            gender = bundle.getInt("gender");
        }
        expiresTime = bundle.getInt("expiresTime");
        bindTime = bundle.getLong("bindTime");
		if (bundle.containsKey("unionId"))
			unionId = bundle.getString("unionId");
    }

}
