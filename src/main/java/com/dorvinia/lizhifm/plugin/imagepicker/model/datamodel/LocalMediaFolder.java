/*
 * A plain holder for one picture folder: its id, its name, the path of its first image and its
 * list of media. Each has a getter and a setter that do nothing else.
 */
package com.dorvinia.lizhifm.plugin.imagepicker.model.datamodel;

import java.util.List;

/**
 * One folder (bucket) of the device's pictures, as PhotoTools lists them.
 */
public class LocalMediaFolder {
    private int folderId;
    private String name;
    private String firstImagePath;
    /**
     * Null until setImages is called. The setter keeps the given list itself, not a copy, so later
     * changes to that list show here.
     */
    private List<BaseMedia> images;

    public int getFolderId() {
        return folderId;
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public List<BaseMedia> getImages() {
        return images;
    }

    public void setImages(List<BaseMedia> images) {
        this.images = images;
    }
}
