package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A picture in two sizes, the thumbnail and the original; url is the address the sizes share.
 * Both sizes always exist, so callers can write their file names straight away.
 */
public class Photo implements Serializable {

    public String url;
    public Image thumb = new Image();
    public Image original = new Image();

    public static class Image implements Serializable {
        public String file;
        public int width;
        public int height;

        public Image() {
        }

        public Image(LZModelsPtlbuf.photoImage image) {
            if (image.hasFile()) {
                file = image.getFile();
            }
            width = image.getWidth();
            height = image.getHeight();
        }

        static Image parseJson(JSONObject json) {
            Image image = new Image();
            if (json != null) {
                image.file = json.has("file") ? json.optString("file") : null;
                image.width = json.optInt("width");
                image.height = json.optInt("height");
            }
            return image;
        }
    }

    public Photo() {
    }

    public Photo(LZModelsPtlbuf.photo photo) {
        if (photo.hasUrl()) {
            url = photo.getUrl();
        }
        if (photo.hasThumb()) {
            thumb = new Image(photo.getThumb());
        }
        if (photo.hasOriginal()) {
            original = new Image(photo.getOriginal());
        }
    }

    /**
     * Reads "url", "thumb" and "original"; absent keys keep their defaults.
     */
    public static Photo parseJson(JSONObject json) {
        Photo photo = new Photo();
        if (json != null) {
            photo.url = json.has("url") ? json.optString("url") : null;
            if (json.has("thumb")) {
                photo.thumb = Image.parseJson(json.optJSONObject("thumb"));
            }
            if (json.has("original")) {
                photo.original = Image.parseJson(json.optJSONObject("original"));
            }
        }
        return photo;
    }
}
