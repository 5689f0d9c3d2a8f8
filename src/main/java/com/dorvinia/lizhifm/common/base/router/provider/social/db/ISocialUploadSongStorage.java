/*
 * Declares a lookup of uploaded-song data by its stored record id.
 */
package com.dorvinia.lizhifm.common.base.router.provider.social.db;

import com.dorvinia.lizhifm.common.base.models.bean.social.UploadSongData;

public interface ISocialUploadSongStorage {


    /**
     * 根据存储的记录id获取上传歌曲的数据
     *
     * @param id
     * @return
     */
    UploadSongData getUploadSongDataById(long id);

}
