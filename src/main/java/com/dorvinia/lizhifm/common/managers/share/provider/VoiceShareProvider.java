package com.dorvinia.lizhifm.common.managers.share.provider;

import android.content.Context;
import android.view.View;

import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceStorage;
import com.dorvinia.lizhifm.share.ShareViewAndDataProvider;

import java.util.HashMap;

/**
 * Shares one voice (program) from VoiceStorage: its name as title and text, its cover as image,
 * its web page as the address.
 * isFree says whether the voice is free to hear; it goes with the data as "isFree". A voice that
 * is not stored gives empty data.
 */
public class VoiceShareProvider extends ShareViewAndDataProvider {

    private Context context;
    private final long voiceId;
    private final boolean isFree;

    public VoiceShareProvider(Context context, long voiceId, boolean isFree) {
        this.context = context;
        this.voiceId = voiceId;
        this.isFree = isFree;
    }

    public long getVoiceId() {
        return voiceId;
    }

    @Override
    public View getEditShareView() {
        return null;
    }

    @Override
    public HashMap<String, String> getShareData(int platformId) {
        HashMap<String, String> data = new HashMap<>();
        Voice voice = VoiceStorage.getInstance().getVoice(voiceId);
        if (voice == null) {
            return data;
        }
        data.put("SHARE_TYPE", "voice");
        data.put("title", voice.name);
        data.put("text", voice.name);
        if (voice.imageUrl != null) {
            data.put("imageUrl", voice.imageUrl);
        }
        if (voice.shareUrl != null) {
            data.put("url", voice.shareUrl);
        }
        data.put("id", String.valueOf(voiceId));
        data.put("isFree", String.valueOf(isFree));
        return data;
    }

    @Override
    public String getShareTitle() {
        Voice voice = VoiceStorage.getInstance().getVoice(voiceId);
        return voice != null ? voice.name : null;
    }

    @Override
    public String getShareMsg() {
        return getShareTitle();
    }

    @Override
    public void destroy() {
        context = null;
    }
}
