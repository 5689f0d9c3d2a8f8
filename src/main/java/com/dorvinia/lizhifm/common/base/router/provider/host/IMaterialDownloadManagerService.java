/*
 * Contract that looks up downloads by material id string or MaterialInfo and exposes the queue as
 * a List. It pauses or resumes a material, and resuming also needs a BaseActivity.
 */
package com.dorvinia.lizhifm.common.base.router.provider.host;

import com.dorvinia.lizhifm.common.base.models.bean.MaterialInfo;
import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.download.DownloadingData;
import com.dorvinia.lizhifm.download.model.Download;

import java.util.List;

public interface IMaterialDownloadManagerService extends IBaseService {
    Download getDownload(String materialId);

    DownloadingData getDownloadingData(MaterialInfo videoMaterialInfo);

    List<MaterialInfo> getMaterialQueue();

    void pause(MaterialInfo materialInfo);

    void resume(BaseActivity videoPreviewActivity, MaterialInfo materialInfo);

}
