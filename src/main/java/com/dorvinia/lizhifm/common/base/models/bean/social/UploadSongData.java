package com.dorvinia.lizhifm.common.base.models.bean.social;

import java.io.Serializable;

/**
 * A song the user uploads, by its stored record id: the local file and its name.
 */
public class UploadSongData implements Serializable {
    public long id;
    public String filePath;
    public String name;
}
