package com.dorvinia.lizhifm.model.upload;

import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.uploadlibrary.db.AbsUploadStorage;
import com.dorvinia.lizhifm.uploadlibrary.model.datamodel.BaseUpload;

import java.io.File;

public class ActivityVoiceUpload extends BaseUpload {

    public static final int VOICE_CHECK_CARD = 1;

    public int duration;
    public int activityType;
    public long jockey;

    public ActivityVoiceUpload() {
        mediaType = 2;
    }

    @Override
    public AbsUploadStorage<ActivityVoiceUpload> getUploadStorage() {
        return LizhiCore.getAccountStorage().getActivityVoiceUploadStorage();
    }

    @Override
    public boolean deleteUpload() {

        // File removal runs on a background thread, so super.deleteUpload() returns before these
        // files are gone and without waiting for them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (null != uploadPath) {
                    File audioFile = new File(uploadPath);
                    if (audioFile.exists()) {
                        audioFile.delete();
                    }
                }
                // The .prop file is named from createTime, not uploadPath, so it is removed even
                // when uploadPath is null.
                File file = new File(LizhiCore.getAccountStorage().getUploadPropDir() + createTime + ".prop");
                if (file.exists()) {
                    file.delete();
                }
                // Every file after this point is named from uploadPath.
                if (null == uploadPath) {
                    return;
                }
                // Removes every ".aac" in the path, e.g. "rec/a.aac" becomes "rec/a".
                File oldEncodingFile = new File(uploadPath.replace(".aac", ""));
                if (oldEncodingFile.exists()) {
                    oldEncodingFile.delete();
                }
                File oldEncodingCfgTxtFile = new File(uploadPath.replace(".cfg", ""));
                if (oldEncodingCfgTxtFile.exists()) {
                    oldEncodingCfgTxtFile.delete();
                }
                // Drops ".aac" and appends ".cfg", e.g. "rec/a.aac" becomes "rec/a.cfg".
                File oldEncodingCfgFile = new File(uploadPath.replace(".aac", "") + ".cfg");
                if (oldEncodingCfgFile.exists()) {
                    oldEncodingCfgFile.delete();
                }
            }
        }).start();
        return super.deleteUpload();
    }


}
