package com.dorvinia.lizhifm.sdk.platformtools.utils.audio;

import java.io.Serializable;

/**
 * One audio file of a song list. Serializable, so a list of them can travel in an Intent.
 */
public class SongInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String name;
    public String path;
}
