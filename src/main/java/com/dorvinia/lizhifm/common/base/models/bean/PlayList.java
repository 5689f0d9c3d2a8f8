package com.dorvinia.lizhifm.common.base.models.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A play list: id, name, its owner, the owner's waveband, the number of programs, the cover and
 * its tags.
 * It is passed to the play-list screens whole, so it is Serializable.
 */
public class PlayList implements Serializable {
    public long id;
    public String name;
    public SimpleUser owner;
    public String waveband;
    public int size;
    public String cover;
    public List<String> tags;
}
