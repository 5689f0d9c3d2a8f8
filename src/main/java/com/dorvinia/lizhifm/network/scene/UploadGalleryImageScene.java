/*
 * Registers a local image with the server as a gallery photo and, on success, records and starts
 * the actual file upload. The constructor reads the media's size, dimensions, format and path and
 * prepares a `PhotoUpload`. `startScene` sends those details, adding the list id of the picture
 * being replaced when it exists locally. On an rcode 0 reply carrying an upload wrap, the scene
 * creates or updates the local picture and stores the upload row. It may also point the user's
 * portrait at the new file, apply any third-party upload credentials, and hand uploads of type 0
 * to `LzUploadManager`.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.common.base.models.bean.Photo;
import com.dorvinia.lizhifm.common.base.models.bean.PhotoUpload;
import com.dorvinia.lizhifm.common.base.models.bean.Picture;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.request.UploadGalleryImageRequest;
import com.dorvinia.lizhifm.network.request2.NetworkScene89;
import com.dorvinia.lizhifm.network.response.UploadGalleryImageResponse;
import com.dorvinia.lizhifm.plugin.imagepicker.model.datamodel.BaseMedia;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.uploadlibrary.LzUploadManager;

import java.io.File;

/**
 * 上传相册
 */
public class UploadGalleryImageScene extends NetScene implements ResponseHandle {

    /**
     * Built in the constructor and completed step by step in `handleUploadWrap`; it is both stored
     * in the database and handed to the uploader.
     */
    public PhotoUpload upload;
    public int galleryId;//相册类型
    public boolean setPortrait;//是否set头像
    /**
     * Local id of the picture to replace; values of 0 or less mean a new picture is added instead.
     */
    public long replacePortraitId;
    public int size;
    public int width;
    public int height;
    public String format;
    public boolean origin;
    public int createTime;
    private String uploadPath;
    public String filePath;

    /**
     * Copied from `LizhiCore.uploadPlatformMark` at construction, so later changes to that value
     * do not affect this scene.
     */
    private long platformMark;

    public NetworkScene89 request = new NetworkScene89();

    public UploadGalleryImageScene(BaseMedia media, long replacePhotoId, boolean set, int galleryType) {
        galleryId = galleryType;
        setPortrait = set;
        replacePortraitId = replacePhotoId;
        platformMark = LizhiCore.uploadPlatformMark;
        // Starts from the media's declared size, but the file's real length replaces it below when
        // the file exists. If the file is missing, `filePath` stays null.
        size = (int) media.size;
        width = media.width;
        height = media.height;
        format = media.format;
        origin = media.isOrigin;
        // Whole seconds since the epoch, cast to int.
        createTime = (int) (System.currentTimeMillis() / 1000);
        uploadPath = media.getPath();
        File file = new File(media.getPath());
        if (file.exists()) {
            size = (int) file.length();
            filePath = file.getAbsolutePath();
        }
        // Must come after all fields above are set, because it copies them into the new
        // `PhotoUpload`.
        fillUploadInfo();
        LogUtils.debug("ITRequestUploadGalleryImageScene mGalleryId=%s,mSetPortrait=%s,mReplacePortraitId=%s,uploadPlatformMark=%d", galleryId, setPortrait, replacePortraitId, platformMark);
    }

    @Override
    public int startScene() {
        ((UploadGalleryImageRequest) request.buildRequest()).galleryType = galleryId;
        ((UploadGalleryImageRequest) request.buildRequest()).photoRequest = PhotoUpload.toProtoBufPhotoUpload(size, width, height, format, origin, platformMark).build();
        // `photoId` is only set when the replaced picture is found locally; otherwise the request
        // goes out without it.
        Picture picture = LizhiCore.getAccountStorage().getPictureStorage().getPicture(replacePortraitId);
        if (picture != null) {
            ((UploadGalleryImageRequest) request.buildRequest()).photoId = picture.listId;
        }
        return sendRequest(request, this);
    }

    @Override
    public int getType() {
        return request.getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp ITReqResp) {
        LogUtils.error("ITRequestUploadGalleryImageScene onResponse errType=%s,errCode=%s", errType, errCode);
        if (errType == 0 && ITReqResp != null) {
            //处理网络数据
            LZUserPtlbuf.ResponseUploadGalleryImage response = ((UploadGalleryImageResponse) ITReqResp.getResponse()).response;
            if (response != null && response.getRcode() == 0 && response.hasImageUpload()) {
                handleUploadWrap(response.getImageUpload());
            }
        }
        sceneEnd.end(errType, errCode, errMsg, this);
    }
    /**
     * The order matters. `resolvePhotoGroupId` sets `photoGroupId` before `insertUpload` stores
     * the row, and the portrait lookup depends on that id.
     */
    private void handleUploadWrap(LZModelsPtlbuf.uploadWrap wrap){
        if (upload == null) {
            return;
        }
        resolvePhotoGroupId();
        long localId =  LizhiCore.getAccountStorage().getPhotoUploadStorage().insertUpload(upload);

        LogUtils.error("ITRequestUploadGalleryImageScene wrap Id=%s,timeout=%s,localId=%s",wrap.getId(),wrap.getTimeout(),localId);
        if (setPortrait) {//更新用户头像url
            Picture picture = LizhiCore.getAccountStorage().getPictureStorage().getPicture(upload.photoGroupId);
            if (picture != null && picture.photo != null && picture.photo.original != null) {
                updateUserPortrait(picture.photo.original.file);
            }
        }
        upload.localId = localId;
        upload.uploadId = wrap.getId();
        // The timeout is in seconds and becomes an absolute millisecond time. For example, a
        // timeout of 60 gives now + 60000. The `1000L` keeps the multiplication in long.
        upload.timeout = System.currentTimeMillis() + wrap.getTimeout() * 1000L;
        upload.type = wrap.getType();
        LogUtils.error("appUpload type=%s",upload.type);

        applyThirdWrap(wrap);
        // Persists the fields set after the insert: local id, upload id, timeout, type and any
        // third-party credentials.
        LizhiCore.getAccountStorage().getPhotoUploadStorage().updateUpload(upload);

        //自有类型走上传
        if(upload.type == 0){
            LogUtils.error("appUpload:add");
            LzUploadManager.getInstance().addUpload(upload, false, false);
        }
    }

    /**
     * 写入第三方上传信息
     *
     * @param wrap wrap
     *
     */
    private void applyThirdWrap(LZModelsPtlbuf.uploadWrap wrap) {
        // Platform, key and token are copied only when the wrap carries a third-party part;
        // otherwise the upload keeps its defaults.
        if (upload == null || wrap == null) {
            return;
        }

        //apply third wrap
        if (wrap.hasThirdWrap()) {
            LZModelsPtlbuf.thirdUploadWrap thirdWrap = wrap.getThirdWrap();
            if (thirdWrap != null) {
                upload.platform = thirdWrap.getPlatform();
                upload.key= thirdWrap.getKey();
                upload.token = thirdWrap.getToken();
            }

        }
    }

    private void fillUploadInfo() {
        upload = new PhotoUpload();
        upload.width = width;
        upload.height = height;
        upload.format = format;
        upload.createTime = createTime;
        upload.size = size;
        upload.uploadPath = uploadPath;
    }

    /**
     * 确定相册组Id
     *
     */
    private void resolvePhotoGroupId() {
        // Stays 0 when there is no session, so the upload is then saved without a picture.
        long photoGroupId = 0;
        SessionDBHelper sessionDBHelper = LizhiCore.getAccountStorage().getSessionDBHelper();
        if (sessionDBHelper.hasSession()) {
            if (replacePortraitId > 0) {
                Picture picture = LizhiCore.getAccountStorage().getPictureStorage().getPicture(replacePortraitId);
                LogUtils.error("ITRequestUploadGalleryImageScene handleUpload picture=%s,mReplacePortraitId=%s", picture, replacePortraitId);
                if (picture == null) {
                    photoGroupId = LizhiCore.getAccountStorage().getPictureStorage().addPicture(sessionDBHelper.getSessionUid(), filePath, setPortrait ? 2 : 1);
                } else {
                    // The earlier upload linked to this picture is cancelled before its file paths
                    // are pointed at the new file, so the old transfer does not finish over the
                    // replacement.
                    PhotoUpload qiniuUpload = LizhiCore.getAccountStorage().getPhotoUploadStorage().getUpload(picture.localId);
                    LogUtils.error("ITRequestUploadGalleryImageScene handleUpload cancel qiniuUpload");
                    LzUploadManager.getInstance().cancelUpload(qiniuUpload, true);
                    //取消原来的上传，替换成新图文件
                    if (picture.photo == null) {
                        picture.photo = new Photo();
                    }
                    picture.photo.original.file = filePath;
                    picture.photo.thumb.file = filePath;
                    //保存图片
                    LizhiCore.getAccountStorage().getPictureStorage().updatePicture(picture, 2);
                    // The replaced picture keeps its own local id as the group id, so no new
                    // picture row is created.
                    photoGroupId = picture.localId;
                }
            } else {
                photoGroupId = LizhiCore.getAccountStorage().getPictureStorage().addPicture(sessionDBHelper.getSessionUid(), filePath, setPortrait ? 2 : 1);
            }
        }
        upload.photoGroupId = photoGroupId;
    }

    /**
     * 更新用户头像
     *
     * @param file 头像文件路径
     */
    private void updateUserPortrait(String file) {
        // Without a session nothing changes. With one, the new path is written under session keys
        // 7 and 4 and into the stored user's original and thumbnail portrait files, where those
        // exist.
        SessionDBHelper sessionDBHelper = LizhiCore.getAccountStorage().getSessionDBHelper();
        if (sessionDBHelper.hasSession()) {
            sessionDBHelper.setValue(7, file);
            sessionDBHelper.setValue(4, file);
            User user = User.createUserFromPbUser(LizhiCore.getAccountStorage().getUserManager().getUser(sessionDBHelper.getSessionUid()));
            if (user != null && user.portrait != null) {
                if (user.portrait.original != null) {
                    user.portrait.original.file = file;
                }
                if (user.portrait.thumb != null) {
                    user.portrait.thumb.file = file;
                }
                LizhiCore.getAccountStorage().getUserManager().updateUser(user);
            }
        }
    }
}
