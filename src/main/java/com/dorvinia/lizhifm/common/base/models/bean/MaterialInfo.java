/*
 * Describes one music material file and derives its stored file name as singer-name.format; static
 * helpers split such a name back into singer and name.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;

import java.io.Serializable;

/**
 * 音乐播放的素材信息
 */
public class MaterialInfo implements Serializable {
    /**
     * 素材ID
     */
    public String materialId;

    /**
     * 素材名字
     */
    public String name;

    /**
     * 歌手名字
     */
    public String singer;

    /**
     * 文件类型
     */
    public int fileType;

    /**
     * 格式
     */
    public String format;

    /**
     * 素材URL
     */
    public String url;

    /**
     * 下载状态
     */
    public int status;

    /**
     * 文件Path路径
     */
    public String path;

    /**
     * 文件名字(包含后缀名)
     */
    public String fullName;


    public MaterialInfo() {
    }

    public MaterialInfo(String materialId, String name, String singer, int fileType, String format, String url) {
        this.materialId = materialId;
        this.name = name;
        this.singer = singer;
        this.fileType = fileType;
        this.format = format;
        this.url = url;
        this.fullName = concatFullName();
    }

    /**
     * Rebuilds fullName when it is empty or no longer ends with format, and otherwise keeps it.
     * The constructor calls this while fullName is still null, so the name is always built there:
     * singer A, name B and format mp3 give A-B.mp3.
     */
    public String concatFullName() {
        if (StringUtils.isNullOrEmpty(fullName) || !fullName.endsWith(format)) {
            fullName = singer + "-" + name + "." + format;
        }
        return fullName;
    }

    /**
     * Takes the text between the first '-' and the first '.'. For example, A-B-C.mp3 gives B-C,
     * while A.1-B.mp3 gives an empty string because its first dot comes before the dash.
     */
    public static String getNameFromFullName(String fullName) {
        if (!StringUtils.isNullOrEmpty(fullName)) {
            int singerIndexOf = fullName.indexOf("-");
            int formatIndexOf = fullName.indexOf(".");
            if (singerIndexOf >= 0 && formatIndexOf >= 0 && formatIndexOf > singerIndexOf) {
                return fullName.substring(singerIndexOf + 1, formatIndexOf);
            }
        }
        return "";
    }

    /**
     * Everything before the first '-': A-B.mp3 gives A, and a name without a dash gives an empty
     * string.
     */
    public static String getSingerFromFullName(String fullName) {
        if (!StringUtils.isNullOrEmpty(fullName)) {
            int singerIndexOf = fullName.indexOf("-");
            if (singerIndexOf >= 0) {
                return fullName.substring(0, singerIndexOf);
            }
        }
        return "";
    }
}
